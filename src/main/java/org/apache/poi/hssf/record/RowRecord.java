package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * ROW (0x208): a row's index, its span of columns, its height and options. A new row has the
 * default height (255 twips) and no columns.
 */
public final class RowRecord extends DataRecord {

    public static final short SID = 0x208;

    public RowRecord(int row) {
        this(new byte[16]);
        n.b(data, 0, row);
        n.b(data, 6, 0xFF);
        n.c(data, 12, 0x100);
    }

    public RowRecord(byte[] data) {
        super(SID, data, 16);
    }

    /** The row index. */
    public int getRowNumber() {
        return n.b(data, 0);
    }

    public void setRowNumber(int row) {
        n.b(data, 0, row);
    }

    /** Height in twips. */
    public int getHeight() {
        return n.b(data, 6) & 0x7FFF;
    }

    /** Sets the height in twips. */
    public void setHeight(int height) {
        n.b(data, 6, height & 0x7FFF);
    }

    private boolean flag(int bit) {
        return (n.b(data, 12) & (1 << bit)) != 0;
    }

    private void flag(int bit, boolean on) {
        int grbit = n.b(data, 12);
        n.b(data, 12, on ? grbit | (1 << bit) : grbit & ~(1 << bit));
    }

    /** Hidden (fDyZero). */
    public boolean isHidden() {
        return flag(5);
    }

    public void setHidden(boolean hidden) {
        flag(5, hidden);
    }

    /** The height was set by hand (fUnsynced). */
    public boolean isCustomHeight() {
        return flag(6);
    }

    public void setCustomHeight(boolean custom) {
        flag(6, custom);
    }

    /** The row has a style of its own (fGhostDirty). */
    public boolean hasStyle() {
        return flag(7);
    }

    /** The XF index of the row's style. */
    public int getXfIndex() {
        return n.b(data, 14) & 0xFFF;
    }

    /** Gives the row the style under the XF index. */
    public void setXfIndex(int xf) {
        flag(7, true);
        n.b(data, 14, (n.b(data, 14) & ~0xFFF) | (xf & 0xFFF));
    }

    /** Sets the first column and the column after the last one. */
    public void setColumns(int first, int after) {
        n.b(data, 2, first);
        n.b(data, 4, after);
    }
}
