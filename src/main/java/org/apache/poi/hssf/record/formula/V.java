package org.apache.poi.hssf.record.formula;

/** A reference to one cell of a named sheet, such as Sheet2!A1. */
public final class V extends Z {
    private int sheetIndex;

    public V(int row, int column, boolean rowRelative, boolean columnRelative, int sheetIndex) {
        super(row, column, rowRelative, columnRelative);
        this.sheetIndex = sheetIndex;
    }

    /** Index of the sheet referred to. */
    public final int b() {
        return sheetIndex;
    }

    public final void a(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    @Override
    public S copy() {
        return new V(h(), e(), isRowRelative(), isColRelative(), sheetIndex);
    }
}
