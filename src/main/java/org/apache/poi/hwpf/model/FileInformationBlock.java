package org.apache.poi.hwpf.model;

import org.apache.poi.util.n;

/**
 * The file information block (FIB) at the start of the WordDocument stream: the language, the
 * text lengths of the parts of the document and where the table stream holds each structure.
 */
public final class FileInformationBlock {

    public static final int STSHF = 1;
    public static final int PLCF_SED = 6;
    public static final int PLCF_BTE_CHPX = 12;
    public static final int PLCF_BTE_PAPX = 13;
    public static final int STTBF_FFN = 15;
    public static final int DOP = 31;
    public static final int CLX = 33;

    private final byte[] data;
    private final int lwOffset;
    private final int fcLcbOffset;
    private final int count;

    public FileInformationBlock(byte[] wordDocument) {
        int csw = n.a(wordDocument, 32) & 0xFFFF;
        int cslwAt = 34 + csw * 2;
        int cslw = n.a(wordDocument, cslwAt) & 0xFFFF;
        lwOffset = cslwAt + 2;
        int cbAt = lwOffset + cslw * 4;
        count = n.a(wordDocument, cbAt) & 0xFFFF;
        fcLcbOffset = cbAt + 2;
        int end = fcLcbOffset + count * 8;
        // the FIB may go on with cswNew and its values
        if (end + 2 <= wordDocument.length) {
            int cswNew = n.a(wordDocument, end) & 0xFFFF;
            end += 2 + cswNew * 2;
        }
        data = new byte[Math.min(end, wordDocument.length)];
        System.arraycopy(wordDocument, 0, data, 0, data.length);
    }

    /** The FIB's bytes. */
    public byte[] getBytes() {
        return data;
    }

    /** The document's language id. */
    public int R() {
        return n.a(data, 6) & 0xFFFF;
    }

    /** Whether the table stream is "1Table" rather than "0Table". */
    public boolean isTable1() {
        return (n.a(data, 10) & 0x0200) != 0;
    }

    /** Clears the flags of a fast-saved or encrypted file and says that the table is "1Table". */
    public void setPlainSave() {
        int flags = n.a(data, 10) & 0xFFFF;
        flags &= ~(0x0004 | 0x00F0 | 0x0100);
        flags |= 0x0200;
        n.b(data, 10, flags);
    }

    public int getFc(int index) {
        return index < count ? n.c(data, fcLcbOffset + index * 8) : 0;
    }

    public int getLcb(int index) {
        return index < count ? n.c(data, fcLcbOffset + index * 8 + 4) : 0;
    }

    public void setFcLcb(int index, int fc, int lcb) {
        if (index < count) {
            n.c(data, fcLcbOffset + index * 8, fc);
            n.c(data, fcLcbOffset + index * 8 + 4, lcb);
        }
    }

    /** The number of fc/lcb pairs. */
    public int getFcLcbCount() {
        return count;
    }

    private int lw(int index) {
        return n.c(data, lwOffset + index * 4);
    }

    private void lw(int index, int value) {
        n.c(data, lwOffset + index * 4, value);
    }

    public void setCbMac(int value) {
        lw(0, value);
    }

    /** Length of the main text. */
    public int x() {
        return lw(3);
    }

    public void z(int value) {
        lw(3, value);
    }

    /** Length of the footnote text. */
    public int y() {
        return lw(4);
    }

    public void A(int value) {
        lw(4, value);
    }

    /** Length of the header and footer text. */
    public int getCcpHdd() {
        return lw(5);
    }

    public void B(int value) {
        lw(5, value);
    }

    public int getCcpAtn() {
        return lw(7);
    }

    public int getCcpEdn() {
        return lw(8);
    }

    /** Length of the text box text. */
    public int B() {
        return lw(9);
    }

    public void C(int value) {
        lw(9, value);
    }

    /** Length of the header text box text. */
    public int C() {
        return lw(10);
    }

    public void D(int value) {
        lw(10, value);
    }

    /** Clears the lengths of the parts this program does not write (comments, endnotes). */
    public void clearUnwrittenParts() {
        lw(7, 0);
        lw(8, 0);
    }
}
