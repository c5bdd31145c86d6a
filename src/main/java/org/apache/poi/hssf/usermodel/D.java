package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.ssf.b_2;

/**
 * Row of a binary (.xls) sheet over its ROW record. Its cells stand in an array by column (d),
 * which E walks.
 */
public final class D implements org.apache.poi.ssf.m {

    d[] d = new d[0];
    private final M a;
    private final J b;
    private final RowRecord c;

    D(M workbook, J sheet, int rowIndex) {
        this(workbook, sheet, new RowRecord(rowIndex));
    }

    D(M workbook, J sheet, RowRecord record) {
        this.a = workbook;
        this.b = sheet;
        this.c = record;
    }

    /** The ROW record. */
    public final RowRecord h() {
        return c;
    }

    /** Files a cell read from its record under its column; gives the new cell. */
    public final d a(org.apache.poi.hssf.record.C record) {
        d cell = new d(a, b, record);
        b(cell);
        return cell;
    }

    /** A new blank cell at the column, filed in the row and the sheet's records. */
    public final d a(int column) {
        return (d) createCell(column);
    }

    /** The cell at the column, or null. */
    public final d b(int column) {
        return column >= 0 && column < d.length ? d[column] : null;
    }

    /** Drops array slots past the last cell, after the cells of the row moved. */
    public final void a() {
        int length = d.length;
        while (length > 0 && d[length - 1] == null) {
            length--;
        }
        if (length < d.length) {
            d[] cells = new d[length];
            System.arraycopy(d, 0, cells, 0, length);
            d = cells;
        }
    }

    /** The row's style, or null when it has none. */
    public final org.apache.poi.ssf.d i() {
        return c.hasStyle() ? a.b((short) c.getXfIndex()) : null;
    }

    /** Gives the row the style. */
    public final void a(org.apache.poi.ssf.d style) {
        setStyleIndex(style.y());
    }

    /** Sets whether the height was set by hand. */
    public final void b(boolean custom) {
        setCustomHeight(custom);
    }

    @Override
    public final void a(b_2 cell) {
        int column = cell.e();
        if (column < d.length && d[column] == cell) {
            d[column] = null;
            b.n().removeCell(c.getRowNumber(), column);
            a();
        }
    }

    @Override
    public final b_2 a(b_2 source, int column) {
        if (source == null) {
            return null;
        }
        d cell = a(column);
        cell.a((d) source);
        return cell;
    }

    @Override
    public final void setHidden(boolean hidden) {
        c.setHidden(hidden);
    }

    @Override
    public final void a(short height) {
        c.setHeight(height);
    }

    @Override
    public final int getRowNum() {
        return c.getRowNumber();
    }

    @Override
    public final short getFirstCellNum() {
        for (int k = 0; k < d.length; k++) {
            if (d[k] != null) {
                return (short) k;
            }
        }
        return -1;
    }

    @Override
    public final void c(b_2 cell) {
        b(cell);
    }

    @Override
    public final void b(b_2 cell) {
        int column = cell.e();
        if (column >= d.length) {
            d[] cells = new d[column + 1];
            System.arraycopy(d, 0, cells, 0, d.length);
            d = cells;
        }
        d[column] = (d) cell;
    }

    @Override
    public final void setCustomHeight(boolean customHeight) {
        c.setCustomHeight(customHeight);
    }

    @Override
    public final void setHeight(int height) {
        c.setHeight(Math.min(height, DEFAULT_HEIGHT));
    }

    /** The column after the last cell. */
    @Override
    public final int getLastCellNum() {
        return d.length;
    }

    @Override
    public final void setLastCellNum(int lastCellNum) {
    }

    @Override
    public final boolean isHidden() {
        return c.isHidden();
    }

    @Override
    public final void setStyleIndex(int styleIndex) {
        c.setXfIndex(styleIndex);
    }

    @Override
    public final int getHeight() {
        return c.getHeight();
    }

    /** A new blank cell at the column, in place of a cell there. */
    @Override
    public final b_2 createCell(int column) {
        short xf = (short) (c.hasStyle() ? c.getXfIndex() : b.getColumnStyleIndex(column));
        org.apache.poi.hssf.record.BlankRecord record =
                new org.apache.poi.hssf.record.BlankRecord(c.getRowNumber(), column, xf);
        b.n().a(record);
        return a(record);
    }

    @Override
    public final boolean isCustomHeight() {
        return c.isCustomHeight();
    }

    @Override
    public final b_2 getCell(int column) {
        return b(column);
    }

    @Override
    public final Iterator<b_2> cellIterator() {
        return new E(this);
    }

    @Override
    public final short getDefaultHeight() {
        return b.getDefaultRowHeight();
    }

    @Override
    public final List<b_2> getCells() {
        List<b_2> cells = new ArrayList<b_2>();
        for (d cell : d) {
            if (cell != null) {
                cells.add(cell);
            }
        }
        return cells;
    }

    @Override
    public final org.apache.poi.ssf.d getRowStyle() {
        return i();
    }

    @Override
    public final int compareTo(Object other) {
        return Integer.compare(getRowNum(), ((org.apache.poi.ssf.m) other).getRowNum());
    }
}
