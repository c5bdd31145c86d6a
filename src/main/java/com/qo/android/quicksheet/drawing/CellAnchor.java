/*
 * Describes a position by column, row, an x offset and a y offset, and also carries an index.
 * Equality and hashing use the column, the row and both offsets but ignore the index, so anchors
 * that differ only by index compare equal.
 */
package com.qo.android.quicksheet.drawing;

final public class CellAnchor {

	private int index;
    private int col;
    private int row;
    private long offsetX;
    private long offsetY;

    public CellAnchor(int index, int col, int row, long offsetX, long offsetY) {
        this.index = index;
        this.col = col;
        this.row = row;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        // The hash is accumulated in a long and cast to int at the end; for example, row 1, col 2
        // and zero offsets give 953314.
        long result = 1;
        result = prime * result + row;
        result = prime * result + offsetX;
        result = prime * result + offsetY;
        result = prime * result + col;
        return (int) result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CellAnchor other = (CellAnchor) obj;
        if (row != other.row)
            return false;
        if (offsetX != other.offsetX)
            return false;
        if (offsetY != other.offsetY)
            return false;
        if (col != other.col)
            return false;
        return true;
    }

    public final int getCol() {
        return col;
    }

    public final int getRow() {
        return row;
    }

    public final long getOffsetX() {
        return offsetX;
    }

    public final long getOffsetY() {
        return offsetY;
    }

    public final int getIndex() {
        return index;
    }

}
