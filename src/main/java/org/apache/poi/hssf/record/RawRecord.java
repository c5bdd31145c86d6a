package org.apache.poi.hssf.record;

/** A record kept as it was read, id and data, and written back unchanged. */
public final class RawRecord extends bM {

    private final short sid;
    private final byte[] data;

    public RawRecord(short sid, byte[] data) {
        this.sid = sid;
        this.data = data;
    }

    @Override
    public short getSid() {
        return sid;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
