package org.apache.poi.hssf.record;

/** BOOLERR (0x205): a cell holding a boolean or an error code. */
public final class BoolErrRecord extends CellRecord {

    public static final short SID = 0x205;
    private final int value;
    private final boolean error;

    public BoolErrRecord(int row, int column, int xf, int value, boolean error) {
        super(row, column, xf);
        this.value = value;
        this.error = error;
    }

    public boolean isError() {
        return error;
    }

    /** 0 or 1 for a boolean, the error code for an error. */
    public int getValue() {
        return value;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] data = header(2);
        data[6] = (byte) value;
        data[7] = (byte) (error ? 1 : 0);
        return data;
    }
}
