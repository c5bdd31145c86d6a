package org.apache.poi.hwpf.model;

/**
 * One story of the header and footer text: where it starts and ends and its data.
 */
public final class x {

    private final int start;
    private final int end;
    private final byte[] data;

    public x(int start, int end, byte[] data) {
        this.start = start;
        this.end = end;
        this.data = data;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public byte[] getData() {
        return data;
    }
}
