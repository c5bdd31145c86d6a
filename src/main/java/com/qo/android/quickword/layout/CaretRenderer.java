/*
 * Collects the absolutely placed drawables of a table's cells into an ImageSpanCollector, pushing
 * each cell's x and y around its fillAbsDrawables call.
 */
package com.qo.android.quickword.layout;

import com.qo.android.quickword.ImageSpanCollector;

final class CaretRenderer
        extends LineWalker {
    private CaretRenderer(TableItem model) {
        super(model);
    }

    CaretRenderer(TableItem model, byte unused) {
        this(model);
    }

    public final void setCaret(ImageSpanCollector collector) {
        this.caret = collector;
    }

    private ImageSpanCollector caret;

    @Override
    protected final boolean renderCell(TableCellRenderer target, int rowIndex,
            int columnIndex, float x, float y, LayoutNode startNode, LayoutNode endNode) {
        // setCaret must run before the walk, since caret is used with no null check. Each cell
        // returns true.
        caret.pushPosition(x, y);
        target.fillAbsDrawables(caret, startNode, endNode);
        caret.popPosition();
        return true;
    }
}
