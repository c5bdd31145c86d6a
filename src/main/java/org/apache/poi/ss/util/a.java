package org.apache.poi.ss.util;

import org.apache.poi.ssf.util.ValueFormatter;

/**
 * Cell address: row, column and sheet index. Used as a map key, so equal addresses hash alike.
 */
public final class a {
    private int row;
    private int column;
    private int sheetIndex;

    public a(int row, int column, int sheetIndex) {
        this.row = row;
        this.column = column;
        this.sheetIndex = sheetIndex;
    }

    public a(a other) {
        this(other.row, other.column, other.sheetIndex);
    }

    public final int a() {
        return row;
    }

    public final int b() {
        return column;
    }

    public final int c() {
        return sheetIndex;
    }

    public final void a(int row) {
        this.row = row;
    }

    public final void b(int column) {
        this.column = column;
    }

    public final void c(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** The cell's name, "A1" for row 0, column 0. */
    public final String d() {
        return ValueFormatter.toCellName(row + 1, column + 1);
    }

    /** The one-cell range of this address. */
    public final b e() {
        return new b(row, column, sheetIndex);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        return row == other.row && column == other.column && sheetIndex == other.sheetIndex;
    }

    @Override
    public final int hashCode() {
        return (row * 31 + column) * 31 + sheetIndex;
    }

    @Override
    public final String toString() {
        return d();
    }
}
