package com.qo.android.quickword.cursor;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;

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

    // The layout side of positions is worked out by CreateFilesTask; these are the names its
    // callers use for it.

    public static float[] computeCoords(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, doc, dv, n1, n2);
    }

    public static float[] computeCoordsWithOptions(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv, boolean noGrowU, boolean noGrowL, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, doc, dv, noGrowU, noGrowL, n1, n2);
    }

    public static float[] getBounds(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv, boolean noGrowU, boolean noGrowL) {
        return CreateFilesTask.measurePosition(p, doc, dv, noGrowU, noGrowL);
    }

    public static float[] findCellOffsets(TextPosition p, int endIndex, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv, boolean noGrowU, boolean noGrowL, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, endIndex, doc, dv, noGrowU, noGrowL, n1, n2);
    }

    public static float[] getNodeOffset(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, item, n1, n2);
    }

    public static float[] getOffsets(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, item, n1, n2);
    }

    public static float[] getCellOffset(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.measurePosition(p, item, n1, n2);
    }

    static void layoutSpan(float[] result, TextPosition p, int startIndex, int endIndex, LayoutItem item, boolean noGrowU, boolean noGrowL, LayoutNode n1, LayoutNode n2, boolean topLevel) {
        CreateFilesTask.accumulateMeasure(result, p, startIndex, endIndex, item, noGrowU, noGrowL, n1, n2, topLevel);
    }

    public static LayoutNode[] getNodeRange(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.nodesAt(p, item, n1, n2);
    }

    public static LayoutNode[] getSpanNodes(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.nodesAt(p, item, n1, n2);
    }

    public static LayoutNode[] getCellNodes(TextPosition p, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.nodesAt(p, item, n1, n2);
    }

    public static LayoutNode[] findCellBounds(TextPosition p, LayoutItem item, int endIndex, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.nodesAt(p, item, endIndex, n1, n2);
    }

    static boolean matchParagraph(LayoutNode[] nodes, TextPosition p, int startIndex, int endIndex, LayoutItem item, LayoutNode n1, LayoutNode n2) {
        return CreateFilesTask.fillNodes(nodes, p, startIndex, endIndex, item, n1, n2);
    }

    public static int compare(LayoutNode node, TextPosition p, int endIndex, LayoutItem item) {
        return CreateFilesTask.compareToPosition(node, p, endIndex, item);
    }

    public static int comparePosition(LayoutNode node, TextPosition p, int endIndex, LayoutItem item) {
        return CreateFilesTask.compareToPosition(node, p, endIndex, item);
    }

    public static int compareNode(LayoutNode node, TextPosition p, int endIndex, LayoutItem item) {
        return CreateFilesTask.compareToPosition(node, p, endIndex, item);
    }

    public static ParagraphItem resolve(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.getParagraphItem(p, doc, dv);
    }

    /** The innermost cell of a position and its layout: {XTableCell, TableCellRenderer}. */
    public static Object[] resolveBounds(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.cellAndRenderer(p, doc, dv);
    }

    public static Object[] getCellRenderers(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.cellAndRenderer(p, doc, dv);
    }

    public static Object[] getTableCellInfo(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.cellAndRenderer(p, doc, dv);
    }

    public static Object[] getCellInfo(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.cellAndRenderer(p, doc, dv);
    }

    public static Object[] findLayoutPath(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        return CreateFilesTask.cellAndRenderer(p, doc, dv);
    }

    public static TableItem findTableItem(TextPosition p, DocumentView dv, org.apache.poi.xwpf.usermodel.e doc) {
        return CreateFilesTask.getTableItem(p, dv, doc);
    }

    /** The table layouts a position lies in are made stale. */
    public static void refresh(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        CreateFilesTask.invalidatePosition(p, doc, dv);
    }

    public static void invalidateList(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        CreateFilesTask.invalidatePosition(p, doc, dv);
    }

    public static void rebuildCursorInTable(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        CreateFilesTask.invalidatePosition(p, doc, dv);
    }

    public static void moveCursorToParagraph(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        CreateFilesTask.invalidatePosition(p, doc, dv);
    }

    public static void moveCursorOutOfBlock(TextPosition p, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv) {
        CreateFilesTask.invalidateAncestors(p, doc, dv);
    }

    public static boolean matchesPendingPosition(TextPosition pending, TextPosition p) {
        return CreateFilesTask.isSameCell(pending, p);
    }

    public static float[] getCaretBounds(TextPosition p, PageControl pageControl) {
        return CreateFilesTask.getBounds(p, pageControl, false, false);
    }

    public static TextPosition getNextPosition(TextPosition p, PageControl pageControl) {
        return CreateFilesTask.nextPosition(p, pageControl);
    }

    public static TextPosition getEndPosition(TextPosition p, PageControl pageControl) {
        return CreateFilesTask.lineEndPosition(p, pageControl);
    }

    // Walks over the paragraphs of a document, block or range with a filter.

    public static Object visitDocument(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter) {
        return CreateFilesTask.scanAll(container, filter);
    }

    public static Object scanBlock(XPOIBlock block, PositionFilter filter) {
        return CreateFilesTask.scanAll(block, filter);
    }

    public static boolean visitBlock(XPOIBlock block, PositionFilter filter, int[] path, int levelIndex) {
        return CreateFilesTask.scanBlockAt(block, filter, path, levelIndex);
    }

    public static Object visitRange(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter, int start, int end) {
        return CreateFilesTask.scanBlocks(container, filter, start, end);
    }

    public static Object findBackward(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter, int start, int end) {
        return CreateFilesTask.scanAllReverse(container, filter, start, end);
    }
}
