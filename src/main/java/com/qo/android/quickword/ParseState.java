/*
 * Decoding cursor over the detector's buffered bytes: readByte returns the next byte as 0..255, or
 * -1 while setting eof.
 */
package com.qo.android.quickword;

final class ParseState {
    int currentChar = 0;
    int position = 0;
    boolean error = false;
    boolean eof = false;

    final int readByte(CharsetDetector det) {
        int result;
        if (position >= det.bytesRead) {
            eof = true;
            result = -1;
        } else {
            result = det.inputBytes[position++] & 0xFF;
        }
        return result;
    }
}
