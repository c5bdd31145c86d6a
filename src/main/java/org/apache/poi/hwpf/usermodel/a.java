package org.apache.poi.hwpf.usermodel;

/**
 * The drop cap of a paragraph (DCS): kind and number of lines, as the 16-bit value the file holds.
 */
public final class a {

    private final short value;

    public a(short value) {
        this.value = value;
    }

    public short a() {
        return value;
    }
}
