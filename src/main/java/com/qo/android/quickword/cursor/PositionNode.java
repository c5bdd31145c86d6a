package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;

/**
 * Finds what a text position points at in a document: the paragraph at its last level, the
 * table and the cell its outer levels lead through, and the first position of a table cell.
 */
public final class PositionNode {

    private PositionNode() {
    }

    /** The blocks the last level of a position indexes: the body, or a table cell. */
    private static org.apache.poi.xwpf.interfaces.a container(final TextPosition position,
            final org.apache.poi.xwpf.interfaces.a document) {
        org.apache.poi.xwpf.interfaces.a blocks = document;
        for (int level = 0; level < position.getDepth() - 1; level++) {
            final XTable table = (XTable) blocks.a(position.getItemIdx(level));
            blocks = table.getCell(position.getRowIdx(level), position.getCellIdx(level));
        }
        return blocks;
    }

    /** The paragraph a position lies in, in the current document; null if the block is a table. */
    public static XParagraph getParagraph(final TextPosition position) {
        final XPOIBlock block = container(position, org.apache.poi.xwpf.usermodel.e.r()).a(position.getLastItemIdx());
        return block instanceof XParagraph ? (XParagraph) block : null;
    }

    /** The innermost table a position lies in, or null for a position in the body. */
    public static XTable getParentTable(final TextPosition position, final org.apache.poi.xwpf.usermodel.e document) {
        if (!position.hasParent()) {
            return null;
        }
        final TextPosition outer = position.atLevel(position.getDepth() - 1, 0);
        return (XTable) container(outer, document).a(outer.getLastItemIdx());
    }

    /** The innermost table cell a position lies in, or null for a position in the body. */
    public static XTableCell getCell(final TextPosition position, final org.apache.poi.xwpf.usermodel.e document) {
        final XTable table = getParentTable(position, document);
        return table == null ? null : table.getCell(position.getParentRowIdx(), position.getParentCellIdx());
    }

    /** The innermost table cell a position lies in, or null for a position in the body. */
    public static XTableCell getTableCell(final TextPosition position, final org.apache.poi.xwpf.usermodel.e document) {
        return getCell(position, document);
    }

    /** The start of the first paragraph of a table's first cell; the table is block blockIdx of the body. */
    public static TextPosition firstCellPosition(final XTable table, final int blockIdx) {
        return new TextPosition(blockIdx, 0, 0, new TextPosition(0, 0));
    }

    /**
     * The start of the first paragraph of a row's first cell, in the table a position lies in
     * (the position's levels down to that table are kept).
     */
    public static TextPosition findCellPosition(final XTable table, final TextPosition position, final int row) {
        final TextPosition inTable = TextPosition.withRowCell(position.atLevel(position.getDepth(), 0), Math.max(0, Math.min(row, table.getRowCount() - 1)), 0);
        return new TextPosition(inTable, 0, 0);
    }
}
