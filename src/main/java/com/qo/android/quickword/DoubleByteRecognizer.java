/*
 * Reads one character per call for CountingRecognizer. Bytes up to 0x8D stand alone, higher lead
 * bytes take a second byte, and 0x8F takes a third. For leads 0x8E, 0x8F and 0xA1..0xFE, a final
 * byte below 0xA1 sets error. The bytes pack into currentChar with the first byte highest, and
 * false comes back only at end of input.
 */
package com.qo.android.quickword;

abstract class DoubleByteRecognizer extends CountingRecognizer {


    @Override
    final boolean nextCharacter(ParseState ps, CharsetDetector det) {
        ps.error = false;
        int firstByte = ps.currentChar = ps.readByte(det);
        if (firstByte < 0) {
            ps.eof = true;
        } else {
            if (firstByte > 0x8d) {
                int secondByte = ps.readByte(det);
                ps.currentChar = (ps.currentChar << 8) | secondByte;
                if (firstByte >= 0xa1 && firstByte <= 0xfe) {
                    if (secondByte < 0xa1) ps.error = true;
                } else if (firstByte == 0x8e) {
                    if (secondByte < 0xa1) ps.error = true;
                } else if (firstByte == 0x8f) {
                    int thirdByte = ps.readByte(det);
                    ps.currentChar = (ps.currentChar << 8) | thirdByte;
                    if (thirdByte < 0xa1)  ps.error = true;
                }
            }
        }
        return ps.eof? false: true;
    }
}
