/*
 * Finds, over the cells of a table walk, the smallest gap between the summed sizes of the rows a
 * cell spans and the cell's contentHeight, keeping it in minWidth. setRange must run first: it
 * keeps the caller's row size array by reference and clears the running minimum.
 */
package com.qo.android.quickword.layout;

final class MinWidthTracker
        extends LayoutWalker {
    private float[] sizes;
    private TableItem model;
    float minWidth = 0;
    private boolean hasValue = false;
    private int startIndex;
    private int endIndex;

    private MinWidthTracker(TableItem model) {
        this.model = model;
    }

    MinWidthTracker(TableItem model, byte unused) {
        this(model);
    }

    public final void setRange(float[] heights, LayoutNode startPosition, LayoutNode endPosition) {
        minWidth = 0;
        hasValue = false;
        sizes = heights;
        this.startIndex = model.getStartRow(startPosition);
        this.endIndex = model.getEndRow(endPosition);
    }

    @Override
    public final boolean renderRange(TableCellRenderer cell, int startRow, int startColumn,
            int endRow, float width, LayoutNode startNode, LayoutNode endNode) {
        // A blank node pair resets minWidth to 0 and returns false instead of true.
        if (LayoutNode.isBlankPair(startNode, endNode)) {
            minWidth = 0;
            return false;
        }
        startRow = Math.max(startRow, startIndex);
        endRow = Math.min(endIndex, endRow);

        float size = 0;
        for (int k = startRow; k <= endRow; ++k) {
            size += sizes[k];
        }

        float contentWidth = cell.contentHeight(startNode, endNode);
        float requiredWidth = size - contentWidth;

        // hasValue lets the first cell set minWidth even when its gap is above 0. Example: rows of
        // 50 and 30 with contentHeight 60 give 20, and a later gap of 10 lowers it to 10.
        if (!hasValue || requiredWidth < minWidth) {
            minWidth = requiredWidth;
        }
        hasValue = true;
        return true;
    }
}
