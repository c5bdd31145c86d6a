package org.apache.poi.hwpf.model;

/**
 * One property block of a style (UPX): the paragraph, character or table sprms it holds.
 */
public final class Y {

    private final byte[] data;

    public Y(byte[] data) {
        this.data = data;
    }

    public byte[] a() {
        return data;
    }
}
