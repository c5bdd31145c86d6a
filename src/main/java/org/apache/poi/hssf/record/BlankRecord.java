package org.apache.poi.hssf.record;

/** BLANK (0x201): a cell with a style and no value. MULBLANK cells are read into it. */
public final class BlankRecord extends CellRecord {

    public static final short SID = 0x201;

    public BlankRecord(int row, int column, int xf) {
        super(row, column, xf);
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return header(0);
    }
}
