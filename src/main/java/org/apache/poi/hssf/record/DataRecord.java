package org.apache.poi.hssf.record;

/**
 * A record of a fixed id over its data. Where the record has a least length, shorter data, as
 * read from a file, is padded with zeros up to it, so that every field can be read.
 */
public abstract class DataRecord extends BiffRecord {

    private final short sid;
    protected final byte[] data;

    /** The data is taken as it is. */
    protected DataRecord(short sid, byte[] data) {
        this(sid, data, 0);
    }

    protected DataRecord(short sid, byte[] data, int length) {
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
