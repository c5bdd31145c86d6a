package org.apache.poi.hssf.record;

/**
 * A record of a fixed id whose data has a least length: shorter data, as read from a file, is
 * padded with zeros up to it, so that every field can be read.
 */
public abstract class PaddedRecord extends bM {

    private final short sid;
    protected final byte[] data;

    protected PaddedRecord(short sid, byte[] data, int length) {
        this.sid = sid;
        this.data = data.length >= length ? data : java.util.Arrays.copyOf(data, length);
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
