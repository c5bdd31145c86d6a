package org.apache.poi.ddf;

import org.apache.poi.util.n;

/**
 * The client anchor of a sheet shape (0xF010): the flag, then the first cell (column, offset,
 * row, offset) and the last cell, each value an unsigned 16-bit field.
 */
public class EscherClientAnchorRecord extends EscherRecord {

    public static final short RECORD_ID = (short) 0xF010;

    private int flag;
    private int col1;
    private int dx1;
    private int row1;
    private int dy1;
    private int col2;
    private int dx2;
    private int row2;
    private int dy2;

    public EscherClientAnchorRecord() {
        setRecordId(RECORD_ID);
    }

    @Override
    protected void decode() {
        if (data.length >= 18) {
            flag = n.b(data, 0);
            col1 = n.b(data, 2);
            dx1 = n.b(data, 4);
            row1 = n.b(data, 6);
            dy1 = n.b(data, 8);
            col2 = n.b(data, 10);
            dx2 = n.b(data, 12);
            row2 = n.b(data, 14);
            dy2 = n.b(data, 16);
        }
    }

    @Override
    protected byte[] encode() {
        if (data.length > 0 && data.length < 18) {
            // A short anchor (of another kind of drawing) is written back as it was read.
            return data;
        }
        byte[] body = new byte[18];
        int[] values = {flag, col1, dx1, row1, dy1, col2, dx2, row2, dy2};
        for (int i = 0; i < values.length; i++) {
            n.b(body, i * 2, values[i]);
        }
        return body;
    }

    /** First column. */
    public short getCol1() {
        return (short) col1;
    }

    /** Last column. */
    public short getCol2() {
        return (short) col2;
    }

    /** First row. */
    public int getRow1() {
        return row1;
    }

    /** Last row. */
    public int getRow2() {
        return row2;
    }

    /** Offset in the first column. */
    public int getDx1() {
        return dx1;
    }

    /** Offset in the last column. */
    public int getDx2() {
        return dx2;
    }

    /** Offset in the first row. */
    public int getDy1() {
        return dy1;
    }

    /** Offset in the last row. */
    public int getDy2() {
        return dy2;
    }

    public void setCol1(long value) {
        col1 = (int) value & 0xFFFF;
    }

    public void setCol2(long value) {
        col2 = (int) value & 0xFFFF;
    }

    public void setRow1(long value) {
        row1 = (int) value & 0xFFFF;
    }

    public void setRow2(long value) {
        row2 = (int) value & 0xFFFF;
    }

    public void setDx1(long value) {
        dx1 = (int) value & 0xFFFF;
    }

    public void setDx2(long value) {
        dx2 = (int) value & 0xFFFF;
    }

    public void setDy1(long value) {
        dy1 = (int) value & 0xFFFF;
    }

    public void setDy2(long value) {
        dy2 = (int) value & 0xFFFF;
    }
}
