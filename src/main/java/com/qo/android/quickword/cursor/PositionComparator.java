/*
 * Orders the layout range of the cell at row and column against position. getResult gives -1 when
 * the range starts before the position's child at depth index + 1, 1 when it starts after, and
 * PositionNode.comparePosition's value when both name the same child. The value stays 1 if that
 * cell is never reached.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;

import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LayoutWalker;
import com.qo.android.quickword.layout.TableCellRenderer;

final class PositionComparator extends LayoutWalker {
    private int row;
    private int column;
    private TextPosition position;
    private int index;
    private int order = 1;

    PositionComparator(int r, int c, TextPosition p, int i) {
        super();
        row = r;
        column = c;
        position = p;
        index = i;
    }

    @Override
    public final boolean renderRange(TableCellRenderer renderer, int startRow, int startColumn,
            int endRow, float width, LayoutNode start, LayoutNode end) {
        if (startRow != row || startColumn != column) {
            return true;
        }
        if (start == null) { //an empty cell layout
            order = -1;
        } else {
            int childIndex = position.getItemIdx(index + 1);
            int startCol = start.column;
            // For example, start.column 1 and childIndex 3 give -1, 4 and 3 give 1, and equal
            // columns compare inside start.childAt(0).
            if (startCol < childIndex) {
                order = -1;
            } else if (startCol > childIndex) {
                order = 1;
            } else {
                order = PositionNode.comparePosition(start.childAt(0), position, index + 1,
                        renderer.getBlock(childIndex));
            }
        }
        return false;
    }

    @Override
    public final Object getResult() {
        return Integer.valueOf(order);
    }
}
