package org.apache.poi.hssf.record;

/** A record kept as it was read, id and data, and written back unchanged. */
public final class RawRecord extends DataRecord {

    public RawRecord(short sid, byte[] data) {
        super(sid, data);
    }
}
