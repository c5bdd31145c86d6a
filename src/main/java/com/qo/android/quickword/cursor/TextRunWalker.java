/*
 * Walks a table's rows to the single cell at row and column. There it adds the cell's spans for
 * the position's child at depth index + 1 into widths[0] and widths[1]. Then
 * PositionNode.layoutSpan continues inside that child block with the caller's count, line flags
 * and justify. widths belongs to the caller and accumulates across calls, so it needs at least two
 * entries.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;

import com.qo.android.quickword.layout.LineWalker;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;

final class TextRunWalker extends LineWalker {
    private int row;
    private int column;
    private TextPosition position;
    private int index;
    private float[] widths;
    private int count;
    private boolean firstLine;
    private boolean lastLine;
    private boolean justify;

    TextRunWalker(TableItem table, int r, int c, TextPosition p, int i, float[] w, int j, boolean firstLine2, boolean lastLine2, boolean justify2) {
        super(table);
        row = r;
        column = c;
        position = p;
        index = i;
        widths = w;
        count = j;
        firstLine = firstLine2;
        lastLine = lastLine2;
        justify = justify2;
    }

    @Override
    protected final boolean renderCell(
            TableCellRenderer cell, int rowIndex, int columnIndex,
            float currentHeight, float top, LayoutNode startNode, LayoutNode endNode) {
        if (rowIndex == row && columnIndex == column) {
            int childIndex = position.getItemIdx(index + 1);
            float[] spans = cell.computeSpans(childIndex, startNode, endNode);

            widths[0] += spans[0];
            widths[1] += spans[1];

            // The bounds passed on are not the cell's nodes themselves: they come from
            // LayoutNode.resolve and LayoutNode.findChild applied to startNode and endNode for
            // childIndex.
            LayoutNode start =
                    LayoutNode.resolve(startNode, childIndex, 0);
            LayoutNode end =
                    LayoutNode.findChild(endNode, childIndex, 0);

            PositionNode.layoutSpan(widths, position, index + 1, count, cell.getBlock(childIndex),
                    firstLine, lastLine, start, end, justify);
            return false;
        }
        return true;
    }
}
