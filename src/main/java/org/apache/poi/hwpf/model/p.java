package org.apache.poi.hwpf.model;

import org.apache.poi.util.n;

/**
 * The anchor of a shape in the text (FSPA): the shape id and its rectangle.
 */
public final class p {

    private final byte[] data;

    public p(byte[] table, int offset) {
        data = new byte[26];
        System.arraycopy(table, offset, data, 0, 26);
    }

    /** The shape id. */
    public Integer a() {
        return Integer.valueOf(n.c(data, 0));
    }

    public byte[] getBytes() {
        return data;
    }
}
