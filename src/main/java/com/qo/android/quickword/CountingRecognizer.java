/*
 * Scores the buffered bytes against a multibyte encoding by decoding one character at a time
 * through the subclass's nextCharacter. Characters above 0xFF are counted, those in the sorted
 * commonChars table count as good, and decoding errors count as bad. The counts become a
 * confidence from 0 to 100.
 */
package com.qo.android.quickword;

import java.util.Arrays;

abstract class CountingRecognizer extends ValueProvider {
    abstract boolean nextCharacter(ParseState parseState, CharsetDetector det);

    final int match(CharsetDetector det, int[] commonChars) {
        int totalChars = 0;
        int goodChars = 0;
        int badChars = 0;
        int totalCharCount = 0;
        int confidence = 0;
        ParseState parser = new ParseState();
        parser.currentChar = 0;
        parser.position = 0;
        parser.error = false;
        parser.eof = false;
        boolean hasABadChar = false;

        while (nextCharacter(parser, det)) {
            totalCharCount++;
            if (parser.error) {
                badChars++;
            } else {
                long ch = parser.currentChar & 0xFFFFFFFFL;
                if (ch > 0xff) {
                    totalChars += 1;
                    if (commonChars != null) {
                        if (Arrays.binarySearch(commonChars, (int) ch) >= 0) {
                            goodChars++;
                        }
                    }
                }
            }

            // too many bad characters: not this encoding
            if (badChars >= 2 && badChars * 5 >= totalChars) {
                // E.g. 2 bad against 10 multibyte characters gives 10 >= 10, which ends scanning
                // with confidence 0.
                hasABadChar = true;
                break;
            }
        }
        if (hasABadChar) {
            confidence = 0;
        } else {
            // Input shorter than the buffer scores here only with no bad and more than 4 multibyte
            // characters, which keeps ln(totalChars / 4) above zero.
            if (det.bytesRead < org.apache.poi.commonxml.container.l.SIZE
                    && totalChars > 4 && goodChars > 0 && badChars == 0) {
                double adjust = 90.0 / Math.log(totalChars / 4f);
                // E.g. 40 multibyte with 10 common: adjust = 90 / ln 10 ≈ 39.1 and confidence =
                // 39.1 × ln 10 + 10 = 100.
                confidence = (int) (adjust * Math.log(goodChars) + 10.0);
                confidence = Math.min(confidence, 100);
            } else if (totalChars <= 10 && badChars == 0) {
                // No multibyte characters give 10 only when at least 10 characters were read;
                // otherwise confidence stays 0.
                if (totalChars != 0 || totalCharCount >= 10) {
                    confidence = 10;
                }
            } else if (totalChars < badChars * 20) {
                confidence = 0;
            }
            else if (commonChars == null) {
                confidence = totalChars + 30 - badChars * 20;
                if (confidence > 100) {
                    confidence = 100;
                }
            }
            else if (totalChars > 0 && goodChars > 0) {
                double adjust = 90.0 / Math.log(totalChars / 4f);
                confidence = (int) (adjust * Math.log(goodChars) + 10.0);
                confidence = Math.min(confidence, 100);
            }
        }
        return confidence;
    }
}
