package org.apache.poi.hssf.record;

/** END (0x1034): closes the block of chart records that the last BEGIN opened. */
public final class ak extends bM {

    public static final short SID = 0x1034;

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return new byte[0];
    }
}
