package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/** LABELSST (0xFD): a cell holding a string of the shared string table, by index. */
public final class LabelSSTRecord extends CellRecord {

    public static final short SID = 0xFD;
    private int index;

    public LabelSSTRecord(int row, int column, int xf, int index) {
        super(row, column, xf);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] data = header(4);
        n.c(data, 6, index);
        return data;
    }
}
