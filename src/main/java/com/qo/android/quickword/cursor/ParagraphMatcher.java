/*
 * Walks a table's layout to the single cell at row and column. There it asks
 * PositionNode.matchParagraph whether the block that position names at depth index + 1 in that
 * cell matches blocks and count. getResult yields false until that cell is reached with the child
 * inside the cell's start and end nodes.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;

import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LayoutWalker;
import com.qo.android.quickword.layout.TableCellRenderer;

final class ParagraphMatcher extends LayoutWalker {
    private int row;
    private int column;
    private TextPosition position;
    private int index;
    private LayoutNode[] blocks;
    private int count;
    private boolean result = false;

    ParagraphMatcher(int r, int c, TextPosition p, int i, LayoutNode[] items, int n) {
        super();
        row = r;
        column = c;
        position = p;
        index = i;
        blocks = items;
        count = n;
    }

    @Override
    public final boolean renderRange(TableCellRenderer cell, int startRow, int startColumn,
            int endRow, float width, LayoutNode startNode, LayoutNode endNode) {
        // Other cells return true and the target returns false, the same pattern HitPointCollector
        // uses once it finds its cell.
        if (startRow != row || startColumn != column) {
            return true;
        }
        int childIndex = position.getItemIdx(index + 1);
        if (LayoutNode.isOutside(childIndex, startNode, endNode)) {
            return false;
        }

        int startCol = startNode != null ? startNode.column : 0;
        int endCol = endNode != null ? endNode.column : cell.getBlockCount();

        // Inner bounds apply only at the range edges. With startNode.column 2 and childIndex 2, p
        // is startNode.childAt(0); with childIndex 3, both p and q are null. A null endNode makes
        // endCol cell.getBlockCount().
        LayoutNode p = (childIndex == startCol && startNode != null) ? startNode.childAt(0) : null;
        LayoutNode q = (childIndex == endCol && endNode != null) ? endNode.childAt(0) : null;

        result = PositionNode.matchParagraph(blocks, position, count, index + 1,
                cell.getBlock(childIndex), p, q);
        return false;
    }

    @Override
    public final Object getResult() {
        return Boolean.valueOf(result);
    }
}
