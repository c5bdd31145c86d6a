package org.apache.poi.hssf.record;

/**
 * TXO (0x1B6): the text of a text box or comment, with the byte length of its formatting runs
 * ((runs + 1) * 8) and the character count.
 */
public final class TextObjectRecord {
    private short runsLength;
    private short length;
    private org.apache.poi.hssf.usermodel.C text;

    public void g(short bytes) {
        runsLength = bytes;
    }

    public short a() {
        return runsLength;
    }

    public void f(short count) {
        length = count;
    }

    public short b() {
        return length;
    }

    public void a(org.apache.poi.hssf.usermodel.C value) {
        text = value;
    }

    public org.apache.poi.hssf.usermodel.C c() {
        return text;
    }
}
