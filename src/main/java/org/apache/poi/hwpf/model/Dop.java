package org.apache.poi.hwpf.model;

import org.apache.poi.util.n;

/**
 * The document properties (DOP): the settings block of the table stream, kept as read, with the
 * creation date this program sets.
 */
public final class Dop {

    private final byte[] data;

    public Dop(byte[] table, int offset, int length) {
        data = new byte[length];
        System.arraycopy(table, offset, data, 0, length);
    }

    /** Sets the creation date (a DTTM value). */
    public void a(int dttm) {
        if (data.length >= 24) {
            n.c(data, 20, dttm);
        }
    }

    /** Sets whether odd and even pages have headers and footers of their own (facing pages). */
    public void a(boolean facingPages) {
        if (data.length > 0) {
            data[0] = (byte) (facingPages ? data[0] | 0x01 : data[0] & ~0x01);
        }
    }

    public byte[] getBytes() {
        return data;
    }
}
