/*
 * Holds a rectangle of cells as four mutable bounds that are read through getters and changed
 * through setters, with no check that a first bound stays at or below its last; equality and
 * hashing both use all four bounds.
 */
package org.apache.poi.hssf.util;

/**
 * A merged region: first and last row (d, f) and first and last column (c, e), zero-based.
 */
public final class b {
    private int firstRow;
    private int lastRow;
    private int firstColumn;
    private int lastColumn;

    public b(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public final int d() {
        return firstRow;
    }

    public final int f() {
        return lastRow;
    }

    public final int c() {
        return firstColumn;
    }

    public final int e() {
        return lastColumn;
    }

    /**
     * Setter names differ from getter names: b sets the first row that d returns, and d sets the
     * last row that f returns.
     */
    public final void b(int row) {
        firstRow = row;
    }

    public final void d(int row) {
        lastRow = row;
    }

    /**
     * a sets the first column that c returns, and c sets the last column that e returns.
     */
    public final void a(int column) {
        firstColumn = column;
    }

    public final void c(int column) {
        lastColumn = column;
    }

    @Override
    public final boolean equals(Object o) {
        // Also returns false for null, since instanceof is false for it.
        if (!(o instanceof b)) {
            return false;
        }
        b other = (b) o;
        return firstRow == other.firstRow && lastRow == other.lastRow && firstColumn == other.firstColumn
            && lastColumn == other.lastColumn;
    }

    @Override
    public final int hashCode() {
        // Bounds (1, 2, 3, 4) give ((1*31+2)*31+3)*31+4 = 31810; the hash changes whenever a
        // setter changes a bound.
        return ((firstRow * 31 + lastRow) * 31 + firstColumn) * 31 + lastColumn;
    }
}
