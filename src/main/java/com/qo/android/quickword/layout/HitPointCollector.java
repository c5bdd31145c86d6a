/*
 * Copies the x and y the walk reports for the cell at row and column into point[0] and point[1] of
 * the caller's array, then returns false. If that cell is never reached, the array keeps its
 * values.
 */
package com.qo.android.quickword.layout;

final class HitPointCollector extends LineWalker {
    private int row;
    private int column;
    private float[] point;

    HitPointCollector(TableItem maintable, int r, int c, float[] p) {
        super(maintable);
        row = r;
        column = c;
        point = p;
    }

    @Override
    protected final boolean renderCell(TableCellRenderer cell, int rowIndex,
            int columnIndex, float x, float y, LayoutNode startNode, LayoutNode endNode) {
        if (rowIndex == row && columnIndex == column) {
            point[0] = x;
            point[1] = y;
            return false;
        }
        return true;
    }
}
