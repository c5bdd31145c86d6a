package com.qo.android.quickword.cursor;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LineWalker;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Finds the text position at a point of a table: the cell whose top left is the last one at or
 * before the point, then the block of that cell the point falls in, then the position in that
 * block. The result is the position of block blockIndex of its container.
 */
final class PositionLookup extends LineWalker {
    private final float x;
    private final float y;
    private final DocumentView view;
    private final float pageWidth;
    private final int blockIndex;
    private TableCellRenderer hitCell;
    private int hitRow = -1;
    private int hitColumn;
    private float hitX;
    private float hitY;
    private LayoutNode hitStart;
    private LayoutNode hitEnd;

    PositionLookup(TableItem model, int startRow, int endRow, TableItem table, float x, float y,
            DocumentView view, float pageWidth, int blockIndex) {
        super(model);
        this.x = x;
        this.y = y;
        this.view = view;
        this.pageWidth = pageWidth;
        this.blockIndex = blockIndex;
    }

    @Override
    protected boolean renderCell(TableCellRenderer cell, int row, int column, float cellX, float cellY,
            LayoutNode start, LayoutNode end) {
        if ((cellY <= y || hitRow == -1) && (cellX <= x || hitRow != row)) {
            hitCell = cell;
            hitRow = row;
            hitColumn = column;
            hitX = cellX;
            hitY = cellY;
            hitStart = start;
            hitEnd = end;
        }
        return true;
    }

    @Override
    public Object getResult() {
        if (hitCell == null || hitCell.getBlockCount() == 0) {
            return new TextPosition(blockIndex, Math.max(hitRow, 0), hitColumn, new TextPosition(0, 0));
        }
        float top = hitY + hitCell.computeContentWidth();
        int block = 0;
        for (; block < hitCell.getBlockCount() - 1; block++) {
            final float height = hitCell.getBlockLayout(block).getHeight();
            if (y < top + height) {
                break;
            }
            top += height;
        }
        final LayoutItem item = hitCell.getBlockLayout(block);
        final TextPosition inner = CreateFilesTask.positionAt(block, item, x - hitX, y - top, view, pageWidth,
                LayoutNode.resolve(hitStart, block, 0), LayoutNode.findChild(hitEnd, block, 0));
        return new TextPosition(blockIndex, hitRow, hitColumn, inner);
    }
}
