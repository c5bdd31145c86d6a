package org.apache.poi.ss.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.poi.ssf.util.ValueFormatter;

/**
 * Cell range on one sheet: first and last row (d, f), first and last column (e, i) and the sheet
 * index (j). Indices are zero-based unless a caller says otherwise.
 */
public final class b {
    /** Last column index of the current format; SpreadSheetFormat sets it. */
    public static int a_3 = 16383;
    /** Last row index of the current format; SpreadSheetFormat sets it. */
    public static int b_3 = 1048575;

    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;
    private int sheetIndex;
    /** Which edges a keyboard extension moves: the last row and column, or the first ones. */
    private boolean growsDown = true;
    private boolean growsRight = true;

    public b(int row, int column, int sheetIndex) {
        this(row, column, row, column, sheetIndex);
    }

    public b(int firstRow, int firstColumn, int lastRow, int lastColumn, int sheetIndex) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
        this.sheetIndex = sheetIndex;
    }

    public b(b other) {
        this(other.firstRow, other.firstColumn, other.lastRow, other.lastColumn, other.sheetIndex);
        this.growsDown = other.growsDown;
        this.growsRight = other.growsRight;
    }

    /** Sets whether extending moves the last row (down) or the first row (up). */
    public final void setGrowsDown(boolean down) {
        growsDown = down;
    }

    /** Sets whether extending moves the last column (right) or the first column (left). */
    public final void setGrowsRight(boolean right) {
        growsRight = right;
    }

    public final boolean growsDown() {
        return growsDown;
    }

    public final boolean growsRight() {
        return growsRight;
    }

    /** The range of one whole row. */
    public static b g(int row, int sheetIndex) {
        return new b(row, 0, row, a_3, sheetIndex);
    }

    public final int d() {
        return firstRow;
    }

    public final int e() {
        return firstColumn;
    }

    public final int f() {
        return lastRow;
    }

    public final int i() {
        return lastColumn;
    }

    public final int j() {
        return sheetIndex;
    }

    public final void d(int row) {
        firstRow = row;
    }

    public final void e(int column) {
        firstColumn = column;
    }

    public final void f(int row) {
        lastRow = row;
    }

    public final void g(int column) {
        lastColumn = column;
    }

    public final void c(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** Sets the first and last row. */
    public final void d(int first, int last) {
        firstRow = first;
        lastRow = last;
    }

    /** Sets the first and last column. */
    public final void e(int first, int last) {
        firstColumn = first;
        lastColumn = last;
    }

    /** Moves the range down by count rows. */
    public final void l(int count) {
        firstRow += count;
        lastRow += count;
    }

    /** Moves the range up by count rows. */
    public final void j(int count) {
        l(-count);
    }

    /** Moves the range right by count columns. */
    public final void m(int count) {
        firstColumn += count;
        lastColumn += count;
    }

    /** Moves the range left by count columns. */
    public final void k(int count) {
        m(-count);
    }

    /** Puts the first row and column before the last ones. */
    public final void b() {
        if (firstRow > lastRow) {
            int t = firstRow;
            firstRow = lastRow;
            lastRow = t;
        }
        if (firstColumn > lastColumn) {
            int t = firstColumn;
            firstColumn = lastColumn;
            lastColumn = t;
        }
    }

    /** A copy with the first row and column before the last ones. */
    public final b a() {
        b copy = new b(this);
        copy.b();
        return copy;
    }

    /** A copy of this range. */
    public final b B() {
        return new b(this);
    }

    /** A normalised copy, as a(). */
    public final b C() {
        return a();
    }

    /** Number of rows. */
    public final int g() {
        return lastRow - firstRow + 1;
    }

    /** Number of columns. */
    public final int h() {
        return lastColumn - firstColumn + 1;
    }

    /** Number of columns. */
    public final int k() {
        return h();
    }

    /** Number of rows. */
    public final int l() {
        return g();
    }

    /** One cell. */
    public final boolean c() {
        return firstRow == lastRow && firstColumn == lastColumn;
    }

    /** Whole rows: every column from the first to the last of the format. */
    public final boolean t() {
        return firstColumn == 0 && lastColumn >= a_3;
    }

    /** Whole columns: every row from the first to the last of the format. */
    public final boolean u() {
        return firstRow == 0 && lastRow >= b_3;
    }

    /** One row. */
    public final boolean x() {
        return firstRow == lastRow;
    }

    /** One column. */
    public final boolean y() {
        return firstColumn == lastColumn;
    }

    public final boolean a(int row) {
        return row >= Math.min(firstRow, lastRow) && row <= Math.max(firstRow, lastRow);
    }

    public final boolean b(int column) {
        return column >= Math.min(firstColumn, lastColumn) && column <= Math.max(firstColumn, lastColumn);
    }

    /** Whether the address lies in this range (the sheet index is not compared). */
    public final boolean a(a address) {
        return a(address.a()) && b(address.b());
    }

    /** Whether any of the addresses lies in this range on its sheet. */
    public final boolean a(Set<a> addresses) {
        for (a address : addresses) {
            if (address.c() == sheetIndex && a(address)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the other range lies wholly in this one. */
    public final boolean a(b other) {
        b o = other.a();
        return a(o.firstRow) && a(o.lastRow) && b(o.firstColumn) && b(o.lastColumn);
    }

    /** Whether the two ranges share a cell. */
    public final boolean b(b other) {
        b t = a();
        b o = other.a();
        return t.firstRow <= o.lastRow && o.firstRow <= t.lastRow
            && t.firstColumn <= o.lastColumn && o.firstColumn <= t.lastColumn;
    }

    /** The first cell. */
    public final a m() {
        return new a(firstRow, firstColumn, sheetIndex);
    }

    /** The top right cell. */
    public final a n() {
        return new a(firstRow, lastColumn, sheetIndex);
    }

    /** The bottom right cell. */
    public final a o() {
        return new a(lastRow, lastColumn, sheetIndex);
    }

    /** The bottom left cell. */
    public final a p() {
        return new a(lastRow, firstColumn, sheetIndex);
    }

    /** The addresses of the range, row by row. */
    public final List<a> q() {
        return c(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /** The addresses of the range that lie below rowCount rows and columnCount columns. */
    public final List<a> c(int rowCount, int columnCount) {
        b n = a();
        List<a> list = new ArrayList<a>();
        for (int r = n.firstRow; r <= n.lastRow && r < rowCount; r++) {
            for (int c = n.firstColumn; c <= n.lastColumn && c < columnCount; c++) {
                list.add(new a(r, c, sheetIndex));
            }
        }
        return list;
    }

    /** The range's name: "B2" for one cell, "B2:C3" otherwise. */
    public final String s() {
        String first = ValueFormatter.toCellName(firstRow + 1, firstColumn + 1);
        if (c()) {
            return first;
        }
        return first + ":" + ValueFormatter.toCellName(lastRow + 1, lastColumn + 1);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof b)) {
            return false;
        }
        b other = (b) o;
        return firstRow == other.firstRow && firstColumn == other.firstColumn && lastRow == other.lastRow
            && lastColumn == other.lastColumn && sheetIndex == other.sheetIndex;
    }

    @Override
    public final int hashCode() {
        return (((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn) * 31 + sheetIndex;
    }

    @Override
    public final String toString() {
        return s();
    }
}
