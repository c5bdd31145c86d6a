/*
 * Scores the buffered bytes as UTF-8 by counting well-formed and malformed multibyte sequences and
 * checking for a leading byte order mark. ASCII bytes are skipped, and the counts map to fixed
 * confidences of 100, 80, 25, 10 or 0.
 */
package com.qo.android.quickword;

final class Utf8Recognizer extends ValueProvider {
    @Override
    final String getName() {
        return "UTF-8";
    }

    @Override
    final int measure(CharsetDetector det) {

        int numValid = 0;
        int numInvalid = 0;
        byte[] input = det.inputBytes;
        boolean hasBOM = false;
        int confidence = 0;

        // The UTF-8 byte order mark is EF BB BF at the very start.
        if (det.bytesRead >= 3 && (input[0] & 0xFF) == 0xef
                && (input[1] & 0xFF) == 0xbb & (input[2] & 0xFF) == 0xbf) {
            hasBOM = true;
        }

        validation_loop:
        for (int i = 0; i < det.bytesRead; i++) {
            byte b = input[i];
            if ((b & 0x80) == 0) {
                continue;
            }

            int trailBytesExpected;
            // Lead bytes 110xxxxx, 1110xxxx and 11110xxx expect one, two or three trail bytes.
            if ((b & 0xe0) == 0xc0) {
                trailBytesExpected = 1;
            } else if ((b & 0xf0) == 0xe0) {
                trailBytesExpected = 2;
            } else if ((b & 0xf8) == 0xf0) {
                trailBytesExpected = 3;
            } else {
                numInvalid += 1;
                // Scanning stops once this check finds more than five invalid counts.
                if (numInvalid > 5) {
                    break;
                }
                trailBytesExpected = 0;
            }

            // each trail byte must have the form 10xxxxxx
            do {
                i++;
                if (i >= det.bytesRead) {
                    // A sequence cut short by the end of the buffer counts as neither valid nor
                    // invalid.
                    continue validation_loop;
                }
                if ((input[i] & 0xc0) != 0x80) {
                    numInvalid += 1;
                    continue validation_loop;
                }
                trailBytesExpected -= 1;
            } while (trailBytesExpected != 0);
            numValid += 1;
        }

        // E.g. without a BOM, 4 valid and 0 invalid give 100, 1 valid gives 80, and 11 valid with
        // 1 invalid give 25.
        if (hasBOM && numInvalid == 0) {
            confidence = 100;
        } else if (hasBOM && numValid > numInvalid * 10) {
            confidence = 80;
        } else if (numValid > 3 && numInvalid == 0) {
            confidence = 100;
        } else if (numValid > 0 && numInvalid == 0) {
            confidence = 80;
        } else if (numValid == 0 && numInvalid == 0) {
            confidence = 10;
        } else if (numValid > numInvalid * 10) {
            confidence = 25;
        } else {
            confidence = 0;
        }
        return confidence;
    }
}
