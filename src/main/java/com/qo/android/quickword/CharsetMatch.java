/*
 * Pairs a recognizer with its confidence, sorts by confidence and maps the recognizer's name to a
 * Charset.
 */
package com.qo.android.quickword;

import java.io.InputStream;
import java.nio.charset.Charset;

public final class CharsetMatch implements Comparable {
    private final ValueProvider recognizer;
    private final int confidence;

    @Override
    public final int compareTo(Object obj) {
        CharsetMatch other = (CharsetMatch) obj;
        int r = 0;
        if (CharsetMatch.this.confidence > other.confidence) {
            r = 1;
        } else if (CharsetMatch.this.confidence < other.confidence) {
            r = -1;
        }
        return r;
    }

    CharsetMatch(CharsetDetector det, ValueProvider rec, int conf) {
        recognizer = rec;
        confidence = conf;

        if (det.inputStream == null) {
            byte[] input = det.inputBytes;
            int inputLen = det.bytesRead;
        }
        InputStream input2 = det.inputStream;
    }

    public final Charset getCharset() {
        String charsetName = recognizer.getName();
        // Looks the name up among the platform's available charsets; an unknown name falls back to
        // the default charset, so the result is never null.
        Charset cs = (Charset) Charset.availableCharsets().get(charsetName);
        return cs == null ? Charset.defaultCharset() : cs;
    }

    @Override
    public final String toString() {
        String name = String.valueOf(String.valueOf(recognizer.getName()));
        int length = name.length();
        int i = confidence;
        // Formats as the name, " fConfidence = " and the score, e.g. "UTF-8 fConfidence = 80".
        return new StringBuilder(length + 26).append(name).append(" fConfidence = ").append(i).toString();
    }
}
