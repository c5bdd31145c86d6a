package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/** Base of the cell records: row, column and XF index, the first six bytes of their data. */
public abstract class CellRecord extends BiffRecord implements C {

    protected int row;
    protected int column;
    protected int xf;

    protected CellRecord(int row, int column, int xf) {
        this.row = row;
        this.column = column;
        this.xf = xf;
    }

    @Override
    public final int a() {
        return row;
    }

    @Override
    public final void a(int row) {
        this.row = row;
    }

    @Override
    public final int getColumn() {
        return column;
    }

    @Override
    public final void b(short column) {
        this.column = column;
    }

    @Override
    public final int getXfIndex() {
        return xf;
    }

    /** Gives the cell the style under the XF index. */
    public final void setXfIndex(int xf) {
        this.xf = xf;
    }

    /** Data of valueSize bytes after the cell header. */
    protected final byte[] header(int valueSize) {
        byte[] data = new byte[6 + valueSize];
        n.b(data, 0, row);
        n.b(data, 2, column);
        n.b(data, 4, xf);
        return data;
    }
}
