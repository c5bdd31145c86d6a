/*
 * An area reference: an inclusive rectangle of rows and columns, plus four flags telling which row
 * and column parts are relative. The constructor puts each pair in order, but the setters store
 * values as given with no reordering, so code that moves bounds must keep first ≤ last itself.
 * toFormulaString builds the text from the bounds and flags, using a form without rows when the
 * area starts at row 0 and reaches b_3. copy makes an independent area with the same bounds and
 * flags.
 */
package org.apache.poi.hssf.record.formula;

/**
 * A rectangle of cells of the formula's own sheet, such as A1:B3. Rows and columns are zero-based
 * and inclusive.
 */
public class j extends S {
    private int firstRow;
    private int lastRow;
    private int firstColumn;
    private int lastColumn;
    private boolean firstRowRelative;
    private boolean lastRowRelative;
    private boolean firstColumnRelative;
    private boolean lastColumnRelative;

    public j(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstRowRelative,
            boolean lastRowRelative, boolean firstColumnRelative, boolean lastColumnRelative) {
        // Bounds may arrive in either order and are sorted here, e.g. firstRow 5 and lastRow 2 are
        // stored as 2 and 5.
        this.firstRow = Math.min(firstRow, lastRow);
        this.lastRow = Math.max(firstRow, lastRow);
        this.firstColumn = Math.min(firstColumn, lastColumn);
        this.lastColumn = Math.max(firstColumn, lastColumn);
        this.firstRowRelative = firstRowRelative;
        this.lastRowRelative = lastRowRelative;
        this.firstColumnRelative = firstColumnRelative;
        this.lastColumnRelative = lastColumnRelative;
    }

    /** First column. */
    public final int a() {
        return firstColumn;
    }

    /** Last column. */
    public final int e() {
        return lastColumn;
    }

    /** First row. */
    public final int f() {
        return firstRow;
    }

    /** Last row. */
    public final int g() {
        return lastRow;
    }

    public final void setFirstRow(int row) {
        firstRow = row;
    }

    public final void setLastRow(int row) {
        lastRow = row;
    }

    public final void setFirstColumn(int column) {
        firstColumn = column;
    }

    public final void setLastColumn(int column) {
        lastColumn = column;
    }

    public final boolean isFirstRowRelative() {
        return firstRowRelative;
    }

    public final boolean isLastRowRelative() {
        return lastRowRelative;
    }

    public final boolean isFirstColRelative() {
        return firstColumnRelative;
    }

    public final boolean isLastColRelative() {
        return lastColumnRelative;
    }

    /** True when the area spans every row, as in A:B. */
    public final boolean isWholeColumns() {
        return firstRow == 0 && lastRow >= org.apache.poi.ss.util.b.b_3;
    }

    @Override
    public String toFormulaString() {
        // A whole-column area is written as two column parts joined by a colon, each with a
        // leading $ when absolute, and the row flags are not shown.
        if (isWholeColumns()) {
            return (firstColumnRelative ? "" : "$") + Z.columnName(firstColumn) + ":"
                    + (lastColumnRelative ? "" : "$") + Z.columnName(lastColumn);
        }
        return Z.cellText(firstRow, firstColumn, firstRowRelative, firstColumnRelative) + ":"
                + Z.cellText(lastRow, lastColumn, lastRowRelative, lastColumnRelative);
    }

    @Override
    public S copy() {
        // Passing the current fields through the constructor gives an area that can be moved
        // without changing this one.
        return new j(firstRow, lastRow, firstColumn, lastColumn, firstRowRelative, lastRowRelative,
                firstColumnRelative, lastColumnRelative);
    }
}
