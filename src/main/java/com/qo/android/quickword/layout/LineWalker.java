/*
 * Measures each table row as the walk reaches it and hands each cell to renderCell with an x and
 * y. setRange must run first: it sizes the row array and resets the running totals. After that,
 * measureItem adds each row and renderRange sums the rows a cell spans. getResult and
 * getTotalLength give the summed size of the rows measured.
 */
package com.qo.android.quickword.layout;

/**
 * Keeps track of width and height changes.
 *
 */
public class LineWalker extends LayoutWalker {
    private float[] sizes = null;
    private LayoutNode startPosition;
    private LayoutNode endPosition;
    private int startIndex;
    private int endIndex;
    private float previousTotal;
    private float leadingOffset;
    private float itemHeight;
    private TableItem model;
    private float totalLength = 0;

    public LineWalker(TableItem model) {
        this.model = model;
    }

    protected final void setRange(LayoutNode startPosition, LayoutNode endPosition) {
        // The array is kept between walks and replaced only when the table has more rows than it
        // holds.
        if (sizes == null || sizes.length < model.rows.size()) {
            sizes = new float[model.rows.size()];
        }
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.startIndex = model.getStartRow(startPosition);
        this.endIndex = model.getEndRow(endPosition);
        totalLength = 0;
        previousTotal = 0;
        leadingOffset = 0;
        itemHeight = 0;
    }

    @Override
    public final boolean measureItem(TableRow2 row, int index) {
        // previousTotal keeps where this row starts and leadingOffset its summed cell widths; the
        // renderRange calls that follow read both.
        previousTotal = totalLength;
        leadingOffset = row.sumCellWidths();
        sizes[index] = model.measureRowHeight(index);
        // When the start and end nodes are not a blank pair, the row loses measureOffset's share;
        // it is then raised to at least its scaledWidth of model.width.
        if (!LayoutNode.isBlankPair(startPosition, endPosition)) {
            float offset = model.measureOffset(index, sizes, startPosition, endPosition);
            sizes[index] = sizes[index] - offset;
        }

        sizes[index] = Math.max(sizes[index], model.rows.get(index).scaledWidth(model.width));
        itemHeight = sizes[index];
        totalLength += itemHeight;

        return onItemMeasured(index, previousTotal, itemHeight);
    }

    protected boolean onItemMeasured(int index, float top, float height) {
        return false;
    }

    protected boolean renderCell(TableCellRenderer cell, int rowIndex, int columnIndex, float x,
            float y, LayoutNode startNode, LayoutNode endNode) {
        return true;
    }

    @Override
    public final boolean renderRange(TableCellRenderer cell, int startRow, int startColumn,
            int endRow, float width, LayoutNode startNode, LayoutNode endNode) {
        float size = 0;
        // The span is clipped to the rows from setRange, so rows outside startIndex..endIndex add
        // nothing.
        for (int k = Math.max(startRow, startIndex); k <= Math.min(endIndex, endRow); ++k) {
            size += sizes[k];
        }

        float delta = size;
        cell.pushHeight(delta);
        float offset = cell.getCurrentHeight();

        // y places the cell's top within the walk. A cell spanning rows 0 and 1, sized 30 and 40
        // and reached at row 1, has previousTotal 30 and itemHeight 40 and pushes 70. With a
        // current height of 70, y = 30 + 40 - 70 = 0.
        float y = previousTotal + itemHeight - offset;

        boolean result =
                renderCell(cell, startRow, startColumn,
                        width + leadingOffset, y, startNode, endNode);
        // popHeight undoes the pushHeight above, so the cell's pushed height lasts only for
        // renderCell.
        cell.popHeight();
        return result;
    }

    @Override
    public Object getResult() {
        return Float.valueOf(totalLength);
    }

    public final float getTotalLength() {
        return totalLength;
    }
}
