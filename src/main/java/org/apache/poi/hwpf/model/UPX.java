package org.apache.poi.hwpf.model;

/**
 * One property block of a style (UPX): the paragraph, character or table sprms it holds.
 */
public final class UPX {

    private final byte[] data;

    public UPX(byte[] data) {
        this.data = data;
    }

    public byte[] a() {
        return data;
    }
}
