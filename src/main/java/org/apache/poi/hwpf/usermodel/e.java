package org.apache.poi.hwpf.usermodel;

/**
 * The numbering revision of a paragraph (NUMRM): the raw bytes the file holds.
 */
public final class e {

    private final byte[] data;

    public e(byte[] data) {
        this.data = data;
    }

    public byte[] a() {
        return data;
    }
}
