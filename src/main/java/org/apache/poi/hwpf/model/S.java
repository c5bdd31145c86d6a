package org.apache.poi.hwpf.model;

/**
 * The break of a text box story (Tbkd): the index of the text box it belongs to, -1 for the end.
 */
public final class S {

    private final int index;

    public S(int index) {
        this.index = index;
    }

    public byte[] toBytes() {
        byte[] data = new byte[6];
        org.apache.poi.util.n.a(data, 0, (short) index);
        return data;
    }
}
