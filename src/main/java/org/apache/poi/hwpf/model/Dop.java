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

    public byte[] getBytes() {
        return data;
    }
}
