/*
 * Guesses the character set of a stream from its first bytes without consuming them. A static list
 * of recognizers is built once. detect buffers up to bufferSize bytes and rewinds the stream, then
 * fills a byte histogram and a C1 flag. It then asks each recognizer in list order for a
 * confidence, and the recognizers read these package-private fields. A score of 100 or more ends
 * the search at once; otherwise the highest positive score wins, and null comes back when none
 * scored or reading failed.
 */
package com.qo.android.quickword;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class CharsetDetector {
    /**
     * Sets both the peek limit and the buffer sizes; the stream must support mark and reset over
     * this many bytes, or reset throws and detect returns null.
     */
    private static final int bufferSize = org.apache.poi.commonxml.container.l.SIZE;

    InputStream inputStream;
    byte[] inputBytes;
    int bytesRead;
    byte[] rawBuffer = new byte[bufferSize];
    int inputLength;
    /**
     * Counts of each byte value in the buffered input, indexed 0..255.
     */
    private short[] byteHistogram = new short[256];
    boolean hasC1Bytes = false;

    private static String[] recognizerNames;
    private static ArrayList recognizers;

    static {
        ArrayList r = new ArrayList();

        r.add(new Utf8Recognizer());
        r.add(new SecondRecognizer());
        r.add(new ThirdRecognizer());
        r.add(new FourthRecognizer());
        r.add(new FifthRecognizer());
        r.add(new SixthRecognizer());
        r.add(new SeventhRecognizer());
        r.add(new EighthRecognizer());
        r.add(new NinthRecognizer());
        r.add(new TenthRecognizer());
        r.add(new EleventhRecognizer());
        r.add(new TwelfthRecognizer());
        r.add(new ThirteenthRecognizer());
        r.add(new FourteenthRecognizer());
        r.add(new FifteenthRecognizer());
        r.add(new SixteenthRecognizer());
        r.add(new SeventeenthRecognizer());
        r.add(new EighteenthRecognizer());
        r.add(new NineteenthRecognizer());
        r.add(new TwentiethRecognizer());
        r.add(new TwentyFirstRecognizer());
        r.add(new TwentySecondRecognizer());
        r.add(new TwentyThirdRecognizer());
        r.add(new TwentyFourthRecognizer());
        r.add(new TwentyFifthRecognizer());
        r.add(new TwentySixthRecognizer());
        r.add(new TwentySeventhRecognizer());
        r.add(new TwentyEighthRecognizer());
        r.add(new TwentyNinthRecognizer());

        int i;
        String[] recNames = new String[r.size()];
        int j = 0;
        for (i = 0; i < r.size(); i++) {
            String rName = ((ValueProvider) r.get(i)).getName();

            // only a name repeating the one just before it is skipped
            if (j == 0 || !rName.equals(recNames[j - 1])) {
                recNames[j] = rName;
                j++;
            }
        }
        // recognizerNames keeps the names with adjacent repeats removed, while recognizers keeps
        // every instance in its list order.
        CharsetDetector.recognizerNames = new String[j];
        System.arraycopy(recNames, 0, CharsetDetector.recognizerNames, 0, j);
        CharsetDetector.recognizers = r;
    }

    public final Charset detect(InputStream input, String declaredEncoding) {
        CharsetMatch match = null;
        try {
            inputStream = input;
            inputStream.mark(bufferSize);
            inputBytes = new byte[bufferSize];
            bytesRead = 0;
            int remainingLength = bufferSize;
            // read may return fewer bytes than asked, so reading repeats until the buffer is full
            // or the stream reports its end.
            while (remainingLength > 0) {
                int count = inputStream.read(inputBytes, bytesRead, remainingLength);
                if (count <= 0) {
                    break;
                }
                bytesRead += count;
                remainingLength -= count;
            }
            // Rewinds to the mark so the caller can read the stream from its start again.
            inputStream.reset();
            inputLength = bytesRead;

            System.arraycopy(inputBytes, 0, rawBuffer, 0, inputLength);
            Arrays.fill(byteHistogram, (short) 0);
            for (int i = 0; i < inputLength; i++) {
                int bValue = rawBuffer[i] & 0xff;
                int i1 = byteHistogram[bValue] + 1;
                byteHistogram[bValue] = (short) i1;
            }
            // any byte in 0x80..0x9F counts as a C1 control byte
            hasC1Bytes = false;
            for (int i2 = 0x80; i2 <= 0x9F; i2++) {
                if (byteHistogram[i2] != 0) {
                    hasC1Bytes = true;
                    break;
                }
            }
            ArrayList recognizedCharsets = new ArrayList();
            for (int i3 = 0; i3 < recognizers.size(); i3++) {
                ValueProvider rec = (ValueProvider) recognizers.get(i3);
                int matchConfidence = rec.measure(this);
                // Masking keeps scores in 0..255; since 100 or above stops the loop, an earlier
                // recognizer beats a later one that would also reach 100.
                matchConfidence &= 0xff;
                if (matchConfidence < 100) {
                    if (matchConfidence > 0) {
                        recognizedCharsets.add(new CharsetMatch(this, rec, matchConfidence));
                    }
                } else {
                    match = new CharsetMatch(this, rec, matchConfidence);
                    break;
                }
            }
            if (match == null) {

                // Matches compare by confidence alone and the sort is stable, so the last element
                // has the top score and, among equal scores, is the one added last.
                Collections.sort(recognizedCharsets);

                if (recognizedCharsets.size() == 0) {
                    match = null;
                } else {
                    match = (CharsetMatch) recognizedCharsets.get(recognizedCharsets.size() - 1);
                }
            }
            return match == null ? null : match.getCharset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
