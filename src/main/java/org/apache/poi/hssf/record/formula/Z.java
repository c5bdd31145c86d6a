package org.apache.poi.hssf.record.formula;

/**
 * A reference to one cell of the formula's own sheet, such as A1 or $B$2. Rows and columns are
 * zero-based; a relative part has no '$'.
 */
public class Z extends S {
    private int row;
    private int column;
    private boolean rowRelative;
    private boolean columnRelative;

    public Z(int row, int column, boolean rowRelative, boolean columnRelative) {
        this.row = row;
        this.column = column;
        this.rowRelative = rowRelative;
        this.columnRelative = columnRelative;
    }

    /** Row index. */
    public final int h() {
        return row;
    }

    /** Column index. */
    public final int e() {
        return column;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final boolean isRowRelative() {
        return rowRelative;
    }

    public final boolean isColRelative() {
        return columnRelative;
    }

    @Override
    public String toFormulaString() {
        return cellText(row, column, rowRelative, columnRelative);
    }

    @Override
    public S copy() {
        return new Z(row, column, rowRelative, columnRelative);
    }

    /** Column letters of a zero-based column: 0 gives A, 26 gives AA. */
    public static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        int c = column + 1;
        while (c > 0) {
            int rem = (c - 1) % 26;
            sb.insert(0, (char) ('A' + rem));
            c = (c - 1) / 26;
        }
        return sb.toString();
    }

    static String cellText(int row, int column, boolean rowRelative, boolean columnRelative) {
        return (columnRelative ? "" : "$") + columnName(column) + (rowRelative ? "" : "$") + (row + 1);
    }
}
