package org.apache.poi.hssf.record;

/** BEGIN (0x1033): opens a block of chart records about the record before it, up to its END. */
public final class m extends bM {

    public static final short SID = 0x1033;

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return new byte[0];
    }
}
