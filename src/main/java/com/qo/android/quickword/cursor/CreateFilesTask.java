/*
 * Static helpers that work on TextPosition values: nested index paths that lead from a top-level
 * block, through row and cell pairs of nested tables, to a paragraph item and a cursor offset.
 * Caret moves (previous or next character, line up or down, line end) ask PageControl for the
 * paragraph and its TextLayout, and fall back to findParagraph when the caret must cross a
 * paragraph boundary. Measurement, hit testing, node lookup and comparison descend into TableItem
 * layouts by handing a LayoutWalker to visitRows and reading back its result. Cell, table and
 * layout lookups follow the same row and cell indices through XTable and XTableCell, creating
 * layouts through DocumentView on the way. The scan methods walk blocks depth first, build the
 * TextPosition of each paragraph they reach, pass it to a PositionFilter, and stop as soon as
 * matches returns false.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Objects;

import com.qo.logger.BaseLogger;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LayoutWalker;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.editors.TextSelectionController;
import com.qo.android.text.TextLayout;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Instances form a chain of page, row and column triples linked towards a root through parent;
 * prependNodes turns such a chain into nested TextPosition wrappers.
 */
public class CreateFilesTask {
    
    /**
     * Null marks the root of the chain; depth and prependNodes both follow this link until they
     * reach null.
     */
    private CreateFilesTask parent = null;
    private int pageIndex = -1;
    private int rowIndex = -1;
    private int colIndex = -1;
    
    static {
        BaseLogger.getLogger(CreateFilesTask.class);
    }
    
    /**
     * The only constructor, and it sets all four fields, so the -1 defaults above are always
     * overwritten.
     */
    public CreateFilesTask(CreateFilesTask parent, int pageIndex, int rowIndex, int colIndex) {
        this.parent = parent;
        this.pageIndex = pageIndex;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }
    
    /**
     * Counts the links from this node up to the root, so a root returns 0 and the grandchild of a
     * root returns 2.
     */
    public final int depth() {
        int result = 0;
        CreateFilesTask current = parent;
        while (current != null) {
            result += 1;
            current = current.parent;
        }
        return result;
    }
    
    /**
     * Builds the innermost position as item x with cursor 0, then wraps it in the chain's triples
     * through prependNodes.
     */
    public static TextPosition fromIndices(CreateFilesTask nodes, int x, int y) {
        return prependNodes(nodes, new TextPosition(x, 0));
    }
    
    /**
     * Wraps t once for each node from the given one up to the root; each new wrapper goes outside
     * the previous one, so the root ends up outermost. For a root R with child C, passing C yields
     * R(C(t)). The parent is read before t is replaced, and a null chain returns t unchanged.
     */
    public static TextPosition prependNodes(CreateFilesTask nodes, TextPosition t) {
        CreateFilesTask cn = nodes;
        while (cn != null) {
            CreateFilesTask next = cn.parent;
            t = new TextPosition(cn.pageIndex, cn.rowIndex, cn.colIndex, t);
            cn = next;
        }
        return t;
    }
    
    /**
     * Inside a paragraph the cursor just steps back one, for example from 5 to 4. At offset 0
     * findParagraph is asked for the paragraph before this one (the last argument is true here and
     * false in nextPosition), and the caret lands after its last character. When that call returns
     * -1 the same position comes back.
     */
    public static TextPosition previousPosition(TextPosition textPos, PageControl pageControl) {
        if (textPos.getCursorPos() > 0) {
            return new TextPosition(textPos, textPos.getCursorPos() - 1);
        } else {
            int previous = pageControl.findParagraph(textPos, false, true);
            if (previous != -1) {
                // Same nesting as textPos but pointing at the found paragraph with cursor 0; it
                // only serves to look up that paragraph's ParagraphItem.
                TextPosition posContainer = new TextPosition(textPos, previous, 0);
                ParagraphItem item = pageControl.getPageForPosition(posContainer);
                return new TextPosition(posContainer, item.getParagraph().getTextLength());
            }
        }
        return textPos;
    }
    
    /**
     * An offset equal to the text length is a valid caret spot, so for a 10-character paragraph
     * the cursor can go from 9 to 10. Only from 10 does it move to offset 0 of the next paragraph;
     * with no next paragraph the same position is returned.
     */
    public static TextPosition nextPosition(TextPosition textPos, PageControl pageControl) {
        ParagraphItem item = pageControl.getPageForPosition(textPos);
        if (textPos.getCursorPos() < item.getParagraph().getTextLength()) {
            return new TextPosition(textPos, textPos.getCursorPos() + 1);
        } else {
            // Move to the next paragraph;
            int next = pageControl.findParagraph(textPos, false, false);
            if (next != -1) {
                return new TextPosition(textPos, next, 0);
            }
        }
        return textPos;
    }
    
    /* Moves the caret one line down, keeping its horizontal offset. */
    public static TextPosition lineDownPosition(TextPosition textPos, PageControl pageControl) {
        ParagraphItem item = pageControl.getPageForPosition(textPos);
        textPos.getLastItemIdx();
        
        // The paragraph is laid out at its own layout width so that line breaks match what is
        // drawn; the caret's line and its x coordinate, truncated to an int, come from that
        // layout.
        TextLayout layout = item.getLayoutFor(item.getLayoutWidth(), pageControl.createBridge());
        int line = layout.getLineForOffset(textPos.getCursorPos());
        
        int caretX = (int) layout.getPrimaryHorizontal(textPos.getCursorPos());
        if (line == layout.getLineCount() - 1) {
            // Move to the next paragraph at caretX;
            int next = pageControl.findParagraph(textPos, false, false);
            if (next != -1) {
                TextPosition posContainer = new TextPosition(textPos, next, 0);
                ParagraphItem nextParagraph = pageControl.getPageForPosition(posContainer);
                TextLayout nextLayout = nextParagraph.getLayoutFor(nextParagraph.getLayoutWidth(),
                        pageControl.createBridge());
                int offset = nextLayout.getOffsetForHorizontal(0, (float) caretX);
                return new TextPosition(posContainer, offset);
            }
            
        } else {
            // Any earlier line: same paragraph, the next line, nearest offset to caretX.
            int offset = layout.getOffsetForHorizontal(line + 1, (float) caretX);
            return new TextPosition(textPos, offset);
        }
        return textPos;
    }
    
    /* Moves the caret one line up, keeping its horizontal offset. */
    public static TextPosition lineUpPosition(TextPosition textPos, PageControl pageControl) {
        ParagraphItem item = pageControl.getPageForPosition(textPos);
        textPos.getLastItemIdx();
        TextLayout layout = item.getLayoutFor(item.getLayoutWidth(), pageControl.createBridge());
        int line = layout.getLineForOffset(textPos.getCursorPos());
        int caretX = (int) layout.getPrimaryHorizontal(textPos.getCursorPos());
        if (line == 0) {
            // Move to the previous paragraph at caretX;
            int prev = pageControl.findParagraph(textPos, false, true);
            // The caret goes to the last line of the previous paragraph, found by findParagraph
            // with the backward flag, at the offset nearest caretX; if there is none, textPos
            // comes back unchanged.
            if (prev != -1) {
                TextPosition posContainer = new TextPosition(textPos, prev, 0);
                ParagraphItem prevParagraph = pageControl.getPageForPosition(posContainer);
                TextLayout prevLayout = prevParagraph.getLayoutFor(prevParagraph.getLayoutWidth(),
                        pageControl.getViewportWidth());
                int offset = prevLayout.getOffsetForHorizontal(prevLayout.getLineCount() - 1, (float) caretX);
                return new TextPosition(posContainer, offset);
            }
        } else {
            // Any later line: same paragraph, the line above, nearest offset to caretX.
            int offset = layout.getOffsetForHorizontal(line - 1, (float) caretX);
            return new TextPosition(textPos, offset);
        }
        return textPos;
    }
    
    public static TextPosition lineEndPosition(TextPosition textPos, PageControl pageControl) {
        ParagraphItem item = pageControl.getPageForPosition(textPos);
        // The item index is kept, so the result stays in the caret's paragraph; only the cursor
        // moves.
        int index = textPos.getLastItemIdx();
        TextLayout layout = item.getLayoutFor(item.getLayoutWidth(), pageControl.createBridge());
        layout.getPrimaryHorizontal(textPos.getCursorPos());
        TextPosition posContainer = new TextPosition(textPos, index, 0);
        // Uses the line holding the caret, so the result is the end of that line.
        return new TextPosition(posContainer, layout.getLineEnd(layout.getLineForOffset(textPos.getCursorPos())));
    }
    
    /**
     * Both positions must sit inside a table (have a parent), have the same depth, and point at
     * the same item at the level just above the paragraph. With depth 2 only that check applies.
     * With deeper positions the first item index and the row and cell at each outer level are also
     * compared, and any mismatch returns false.
     */
    public static boolean isSameCell(TextPosition sel, TextPosition pos) {
        if (sel.hasParent() && pos.hasParent()) {
            if (sel.getDepth() == pos.getDepth() && sel.getItemIdx(sel.getDepth() - 2) == pos.getItemIdx(sel.getDepth() - 2)) {
                if (sel.getDepth() > 2) {
                    for (int i = 0; i < sel.getDepth() - 2; i++) {
                        if (sel.getItemIdx(0) != pos.getItemIdx(0) || sel.getCellIdx(i) != pos.getCellIdx(i)
                                || sel.getRowIdx(i) != pos.getRowIdx(i)) {
                            return false;
                        }
                    }
                }
                // Both sel and pos are in the same table; their cells may differ
                return true;
            }
        }
        return false;
    }
    
    /**
     * Both bounds helpers and hitTest hand the work to the page's layout manager; the two flags
     * are passed through to getCaretRect unchanged.
     */
    public static float[] getPositionBounds(TextPosition textPos, PageControl pageControl) {
        return pageControl.getLayoutManager().getPositionCoords(textPos);
    }
    
    public static float[] getBounds(TextPosition textPos, PageControl pageControl, boolean noGrowU, boolean noGrowL) {
        return pageControl.getLayoutManager().getCaretRect(textPos, noGrowU, noGrowL);
    }
    
    public static TextPosition hitTest(float x, float y, PageControl pageControl) {
        return pageControl.getLayoutManager().hitTest(x, y);
    }
    
    /**
     * Convenience form that takes the layout manager of the singleton's page control as the
     * DocumentView and uses no start or end nodes.
     */
    public static TextPosition positionAt(int i, LayoutItem item, float x, float y, float pageWidth) {
        return positionAt(i, item, x, y, Quickword.getInstance().getPageControl().getLayoutManager(), pageWidth,
                null, null);
    }
    
    /**
     * The branch is chosen by exact class: only an item whose class is exactly ParagraphItem is
     * measured as text, and every other item is cast to TableItem.
     */
    public static TextPosition positionAt(int i, LayoutItem item, float x, float y,
            DocumentView dv, float pageWidth, LayoutNode node1, LayoutNode node2) {
        TextPosition result;
        if (item.getClass() == ParagraphItem.class) {
            ParagraphItem paragraphItem = (ParagraphItem) item;
            TextLayout layout = paragraphItem.getLayoutFor(paragraphItem.getLayoutWidth(), pageWidth);
            // With a start node, y is treated as relative to the line holding node1.column, so that
            // line's top is added back.
            y = node1 != null
                    ? y + layout.getLineTop(layout.getLineForOffset(node1.column))
                    : y;
            // With an end node, the line search is limited by node2.lineLimit and the offset is
            // capped at node2.column; -1 means no limit.
            int line = layout.getLineForVertical(y);
            line = (node2 != null && node2.rowIndex > 0) ? Math.min(line, node2.rowIndex - 1) : line;
            int index = layout.getOffsetForHorizontal(line, x);
            // An offset beyond node2.column is replaced by that column.
            index = (node2 != null && index > node2.column) ? node2.column : index;
            // i is used as the item index of the result, and the cursor is the offset found above.
            result = new TextPosition(i, index);
        } else { // TableItem
            TableItem table = (TableItem) item;
            // The row range comes from the nodes. PositionLookup is then passed to visitRows, and
            // whatever it stored as its result is cast to TextPosition.
            int startR = TableItem.getStartRow(node1);
            int endR = table.getEndRow(node2);
            LayoutWalker walker = new PositionLookup(Objects.requireNonNull(table),
                    startR, endR, table, x, y, dv, pageWidth, i);
            table.visitRows(walker, node1, node2);
            result = (TextPosition) walker.getResult();
        }
        return result;
    }
    
    /**
     * Measures with topLevel false and returns only the first two of the three accumulated values.
     * A top-level paragraph therefore contributes nothing and yields {0, 0}; only table cell
     * offsets are added.
     */
    public static float[] measurePosition(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv,
            LayoutNode node1, LayoutNode node2) {
        XPOIBlock block = doc.a(textPos.getItemIdx(0));
        LayoutItem layoutItem = dv.getOrCreateLayout(block, false, null, null);
        float[] widths = {0, 0, 0};
        accumulateMeasure(widths, textPos, 0, textPos.getDepth() - 1, layoutItem, false, false, node1, node2, false);
        return new float[] {widths[0], widths[1]};
    }
    
    /**
     * Same accumulation as above on an already resolved layout item, but the full three-value
     * array is returned.
     */
    public static float[] measurePosition(TextPosition textPos, LayoutItem layoutItem, LayoutNode node1,
            LayoutNode node2) {
        float[] widths = {0, 0, 0};
        accumulateMeasure(widths, textPos, 0, textPos.getDepth() - 1, layoutItem, false, false, node1, node2, false);
        return widths;
    }
    
    /**
     * Passes null start and end nodes on to the node-aware overload.
     */
    public static float[] measurePosition(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv,
            boolean noGrowU, boolean noGrowL) {
        return measurePosition(textPos, doc, dv, noGrowU, noGrowL, null, null);
    }
    
    public static float[] measurePosition(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc, DocumentView dv,
            boolean noGrowU, boolean noGrowL, LayoutNode node1, LayoutNode node2) {
        // Measures down to the paragraph level, which is depth - 1.
        return measurePosition(textPos, textPos.getDepth() - 1, doc, dv, noGrowU, noGrowL, node1, node2);
    }
    
    /**
     * Resolves the top-level block's layout, creating it if needed, then accumulates with topLevel
     * true, so the caret offset inside the final paragraph is included.
     */
    public static float[] measurePosition(TextPosition textPos, int endIndex, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv, boolean noGrowU, boolean noGrowL, LayoutNode node1, LayoutNode node2) {
        XPOIBlock block = doc.a(textPos.getItemIdx(0));
        LayoutItem layoutItem = dv.getOrCreateLayout(block, false, null, null);
        float[] widths = {0, 0, 0};
        accumulateMeasure(widths, textPos, 0, endIndex, layoutItem, noGrowU, noGrowL, node1, node2, true);
        return widths;
    }
    
    /**
     * Adds offsets into result, level by level. A table at a level below endIndex adds the offset
     * of the row and cell named at startIndex, then lets TextRunWalker visit the rows with the
     * same result array. A paragraph adds only when topLevel is set: its caret values are summed
     * into the first two entries and the third is replaced. For example, a cell offset of (12, 40)
     * plus a caret at (5, 8) gives (17, 48).
     */
    static void accumulateMeasure(final float[] result, final TextPosition textPos, final int startIndex,
            final int endIndex, LayoutItem layoutItem, boolean noGrowU, boolean noGrowL, LayoutNode node1,
            LayoutNode node2, boolean topLevel) {
        if (layoutItem.getClass() == TableItem.class) {
            // When startIndex equals endIndex the table adds nothing.
            if (startIndex != endIndex) {
                TableItem table = (TableItem) layoutItem;
                int r = textPos.getRowIdx(startIndex);
                int c = textPos.getCellIdx(startIndex);
                float[] widths = table.getCellOffset(r, c, node1, node2);
                result[0] += widths[0];
                result[1] += widths[1];
                LayoutWalker walker = new TextRunWalker(Objects.requireNonNull(table), r, c, textPos, startIndex,
                        result, endIndex, noGrowU, noGrowL, topLevel);
                table.visitRows(walker, node1, node2);
            }
        } else {
            if (topLevel) {
                ParagraphItem paragraphItem = (ParagraphItem) layoutItem;
                float[] widths = paragraphItem.getCaretPosition(textPos.getCursorPos(), noGrowU, noGrowL, node1);
                result[0] += widths[0];
                result[1] += widths[1];
                result[2] = widths[2];
            }
        }
    }
    
    public static LayoutNode[] nodesAt(TextPosition textPos, LayoutItem layoutItem, LayoutNode node1,
            LayoutNode node2) {
        // Searches down to the paragraph level, depth - 1.
        return nodesAt(textPos, layoutItem, textPos.getDepth() - 1, node1, node2);
    }
    
    public static LayoutNode[] nodesAt(TextPosition textPos, LayoutItem layoutItem, int endIndex,
            LayoutNode node1, LayoutNode node2) {
        LayoutNode[] nodes = new LayoutNode[2];
        boolean found = fillNodes(nodes, textPos, endIndex, 0, layoutItem, node1, node2);
        // Null signals that fillNodes found no match; otherwise the two-slot array filled by
        // fillNodes is returned.
        return !found ? null : nodes;
    }
    
    public static LayoutNode[] nodesAt(TextPosition textPos, int pageIndex, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv) {
        LayoutNode[] nodes = new LayoutNode[2];
        XPOIBlock block = doc.a(textPos.getItemIdx(0));
        LayoutItem layoutItem = dv.getOrCreateLayout(block, false, null, null);
        // Starts from the shared EMPTY_PAIR nodes and, since both index arguments are 0, a table
        // block takes the equal-index branch of fillNodes.
        LayoutNode[] layoutNodes = LayoutNode.EMPTY_PAIR;
        boolean found = fillNodes(nodes, textPos, 0, 0, layoutItem, layoutNodes[0], layoutNodes[1]);
        return !found ? null : nodes;
    }
    
    /**
     * Returns true and leaves nodes untouched when both input nodes are null. A non-table item
     * just copies the two nodes. A table where both indices are equal checks the nodes against its
     * row count. Otherwise the row and cell at endIndex are handed to ParagraphMatcher, and its
     * Boolean result decides.
     */
    static boolean fillNodes(LayoutNode[] nodes, TextPosition textPos, int startIndex, int endIndex,
            LayoutItem layoutItem, LayoutNode node1, LayoutNode node2) {
        boolean result = true;
        if (node1 != null || node2 != null) {
            if (layoutItem instanceof TableItem) {
                TableItem table = (TableItem) layoutItem;
                if (endIndex == startIndex) {
                    int size = table.getRows().size();
                    // A start node whose column is at or past the row count rejects the match.
                    if (node1 != null && node1.column >= size) {
                        result = false;
                    } else {
                        if (node2 != null && node2.column >= size) {
                            // This changes node2 in place: with 4 rows a column of 7 becomes 3.
                            node2.column = size - 1;
                        }
                        nodes[0] = node1;
                        nodes[1] = node2;
                    }
                } else {
                    int r = textPos.getRowIdx(endIndex);
                    int c = textPos.getCellIdx(endIndex);
                    LayoutWalker walker = new ParagraphMatcher(r, c, textPos, endIndex,
                            nodes, startIndex);
                    table.visitRows(walker, node1, node2);
                    result = (Boolean) walker.getResult();
                }
            } else {
                nodes[0] = node1;
                nodes[1] = node2;
            }
        }
        return result;
    }
    
    /**
     * Returns 1, 0 or -1. A null node, or a node whose column is below the position's top item
     * index, gives -1; a larger column gives 1. An equal column descends into the node's first
     * child against the layout of that item.
     */
    public static int compareToPosition(LayoutNode layoutNode, TextPosition textPos, DocumentView dv) {
        int result = -1;
        if (layoutNode != null) {
            int index = textPos.getItemIdx(0);
            if (layoutNode.column >= index) {
                if (layoutNode.column > index) {
                    result = 1;
                } else {
                    LayoutItem layoutItem = dv.getLayoutAt(textPos.getItemIdx(0));
                    result = compareToPosition(layoutNode.childAt(0), textPos, 0, layoutItem);
                }
            }
        }
        return result;
    }
    
    /**
     * Inside a table, PositionComparator visits the rows from layoutNode and its Integer result is
     * returned. In a paragraph the node column is compared with the cursor: column 7 against
     * cursor 7 gives 0, against cursor 5 gives 1, and against cursor 9 gives -1.
     */
    public static int compareToPosition(LayoutNode layoutNode, TextPosition textPos, int endIndex,
            LayoutItem layoutItem) {
        int result = -1;
        if (layoutNode != null) {
            if (layoutItem.getClass() == TableItem.class) {
                TableItem t = (TableItem) layoutItem;
                int r = textPos.getRowIdx(endIndex);
                int c = textPos.getCellIdx(endIndex);
                LayoutWalker walker = new PositionComparator(r, c, textPos, endIndex);
                t.visitRows(walker, layoutNode, null);
                result = (Integer) walker.getResult();
            } else {
                if (layoutNode.column >= textPos.getCursorPos()) {
                    result = layoutNode.column > textPos.getCursorPos() ? 1 : 0;
                }
            }
        }
        return result;
    }
    
    public static ParagraphItem getParagraphItem(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv) {
        ParagraphItem layoutItem;
        // A nested position needs the enclosing cell and its renderer; the paragraph layout is
        // created with the renderer's paragraph and character properties and the true flag used
        // for blocks inside cells.
        if (textPos.hasParent()) {
            Object[] result = cellAndRenderer(textPos, doc, dv);
            XTableCell cell = (XTableCell) result[0];
            TableCellRenderer cellRenderer = (TableCellRenderer) result[1];
            layoutItem = (ParagraphItem) dv.getOrCreateLayout(cell.a(textPos.getLastItemIdx()), true,
                    cellRenderer.getParaProps(), cellRenderer.getCharProps());
        } else {
            XPOIBlock block = doc.a(textPos.getItemIdx(0));
            layoutItem = (ParagraphItem) dv.getOrCreateLayout(block, false, null, null);
        }
        return layoutItem;
    }
    
    public static XParagraph getParagraph(TextPosition textPos) {
        // Reads the document model of the singleton; if the block found is not an XParagraph the
        // cast throws ClassCastException.
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        if (!textPos.hasParent()) {
            return (XParagraph) doc.a(textPos.getItemIdx(0));
        }
        XTableCell cell = getCell(textPos, doc);
        return (XParagraph) cell.a(textPos.getLastItemIdx());
    }
    
    /**
     * Follows row and cell pairs from the top-level table down to the cell that holds the
     * paragraph. For depth 2 the loop does not run and the cell at (row 0 index, cell 0 index) is
     * returned. For depth 3, the block at item 1 of that cell is taken as the nested table and its
     * cell at level 1 is returned. The array holds the XTableCell first and its TableCellRenderer
     * second, in the order callers cast them.
     */
    public static Object[] cellAndRenderer(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv) {
        int levels = textPos.getDepth();
        int currentIndex = levels - 1;
        XTable table = (XTable) doc.a(textPos.getItemIdx(0));
        TableItem tableLayout = (TableItem) dv.getOrCreateLayout(table, false, null, null);
        TableCellRenderer cellRenderer = tableLayout.getCellAt(textPos.getRowIdx(0), textPos.getCellIdx(0));
        XTableCell tableCell = table.getCell(textPos.getRowIdx(0), textPos.getCellIdx(0));
        for (int i = 1; i < currentIndex; i++) {
            // keep looking for the nested table/cell
            table = (XTable) tableCell.a(textPos.getItemIdx(i));
            // Nested table layouts are created with the enclosing cell renderer's properties, the
            // same way getParagraphItem does it for paragraphs.
            tableLayout = (TableItem) dv.getOrCreateLayout(table, true,
                    cellRenderer.getParaProps(), cellRenderer.getCharProps());
            cellRenderer = tableLayout.getCellAt(textPos.getRowIdx(i), textPos.getCellIdx(i));
            tableCell = table.getCell(textPos.getRowIdx(i), textPos.getCellIdx(i));
        }
        return new Object[] { tableCell, cellRenderer };
    }
    
    /**
     * Same descent as cellAndRenderer but over the document model only, so no layouts are created.
     */
    public static XTableCell getCell(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc) {
        int levels = textPos.getDepth();
        int currentIndex = levels - 1;
        XTable table = (XTable) doc.a(textPos.getItemIdx(0));
        XTableCell tableCell = table.getCell(textPos.getRowIdx(0), textPos.getCellIdx(0));
        for (int i = 1; i < currentIndex; i++) {
            // keep looking for the nested table/cell
            table = (XTable) tableCell.a(textPos.getItemIdx(i));
            tableCell = table.getCell(textPos.getRowIdx(i), textPos.getCellIdx(i));
        }
        return tableCell;
    }
    
    /**
     * Only the first cell of the row that is not the continuation of a vertical merge is examined,
     * because of the break below. If that cell has a paragraph, the position of its first
     * paragraph is returned; if it has none, or the row has no cells, the result is null. The cell
     * level (depth - 2) is set to this row and cell, and the item level (depth - 1) to the
     * paragraph index with cursor 0.
     */
    public static TextPosition findCellPosition(XTable table, TextPosition textPos, int row) {
        //find cell position
        XTableRow tr = table.getRows().get(row);
        for (int c = 0; c < tr.getCells().size(); ++c) {
            if (table.hasVerticalMerge(row, c) && !table.isVerticalMergeRestart(row, c)) {
                //if this cell is covered by row or column span, skip
                continue;
            }
            XTableCell tableCell = tr.getCells().get(c);
            for (int i = 0; i < tableCell.a(); ++i) {
                if (tableCell.a(i) instanceof XParagraph) {
                    //first cell paragraph
                    return TextPosition.withItem(TextPosition.withCell(textPos, textPos.getDepth() - 2, row, c), textPos.getDepth() - 1, i,
                            -1, -1, 0);
                }
            }
            break;
        }
        return null;
    }
    
    /**
     * Returns the table that directly contains the paragraph. At depth 2 that is the top-level
     * table. At depth 3 the cell at level 0 is read, the nested table at item 1 is taken, and
     * because i equals depth - 2 no further cell is read.
     */
    public static XTable getParentTable(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc) {
        XTable t = (XTable) doc.a(textPos.getItemIdx(0));
        XTableCell lastCell = textPos.getDepth() > 2 ? t.getCell(textPos.getRowIdx(0), textPos.getCellIdx(0))
                : null;
        for (int i = 1; i < textPos.getDepth() - 1; i++) {
            t = (XTable) lastCell.a(textPos.getItemIdx(i));
            if (i != textPos.getDepth() - 2) {
                lastCell = t.getCell(textPos.getRowIdx(i), textPos.getCellIdx(i));
            }
        }
        return t;
    }
    
    /**
     * Walks the same path as getParentTable, but returns the TableItem of the innermost table,
     * creating layouts along the way with each enclosing renderer's properties.
     */
    public static TableItem getTableItem(TextPosition textPos, DocumentView dv, org.apache.poi.xwpf.usermodel.e doc) {
        XTable table = (XTable) doc.a(textPos.getItemIdx(0));
        TableItem tableLayout = (TableItem) dv.getOrCreateLayout(table, false, null, null);
        for (int i = 1; i < textPos.getDepth() - 1; i++) {
            TableCellRenderer cellRenderer = tableLayout.getCellAt(textPos.getRowIdx(i - 1),
                    textPos.getCellIdx(i - 1));
            XTableCell tableCell = table.getCell(textPos.getRowIdx(i - 1),
                    textPos.getCellIdx(i - 1));
            table = (XTable) tableCell.a(textPos.getItemIdx(i));
            tableLayout = (TableItem) dv.getOrCreateLayout(table, true,
                    cellRenderer.getParaProps(), cellRenderer.getCharProps());
        }
        return tableLayout;
    }
    
    /**
     * Only positions inside a table (depth 2 or more) have layouts to reset; all outer tables are
     * reset first, then the innermost one.
     */
    public static void invalidatePosition(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv) {
        int levels = textPos.getDepth();
        if (levels >= 2) {
            invalidateAncestors(textPos, doc, dv);
            TableItem tableLayout = getTableItem(textPos, dv, doc);
            tableLayout.reset();
        }
    }
    
    /**
     * Resets every table layout from the top level down, except the innermost, which
     * invalidatePosition resets afterwards. At depth 3 only the top table is reset here; at depth
     * 4 the top table and the one nested at level 1 are reset.
     */
    public static void invalidateAncestors(TextPosition textPos, org.apache.poi.xwpf.usermodel.e doc,
            DocumentView dv) {
        int levels = textPos.getDepth();
        if (levels >= 3) {
            XTable table = (XTable) doc.a(textPos.getItemIdx(0));
            TableItem tableLayout = (TableItem) dv.getOrCreateLayout(table, false, null, null);
            tableLayout.reset();
            for (int i = 1; i < textPos.getDepth() - 2; i++) {
                TableCellRenderer cellRenderer = tableLayout.getCellAt(textPos.getRowIdx(i - 1),
                        textPos.getCellIdx(i - 1));
                XTableCell tableCell = table.getCell(textPos.getRowIdx(i - 1),
                        textPos.getCellIdx(i - 1));
                table = (XTable) tableCell.a(textPos.getItemIdx(i));
                tableLayout = (TableItem) dv.getOrCreateLayout(table, true,
                        cellRenderer.getParaProps(), cellRenderer.getCharProps());
                tableLayout.reset();
            }
        }
    }
    
    /**
     * After the last item and cursor are set to 0 on both positions, equality means both lie in
     * the same container. Each item strictly between the two item indices must then be a
     * paragraph; for items 2 and 6, items 3, 4 and 5 are checked. Equal or adjacent indices leave
     * nothing to check and return true, and different containers return false.
     */
    public static boolean isSpanSelected(TextPosition posS, TextPosition posE, org.apache.poi.xwpf.usermodel.e doc) {
        if (new TextPosition(posS, 0, 0).equals(
                new TextPosition(posE, 0, 0))) {
            XTableCell tableCell = null;
            if (posS.hasParent()) {
                tableCell = getCell(posS, doc);
            }
            int count = Math.min(posS.getLastItemIdx(), posE.getLastItemIdx());
            int tot = Math.max(posS.getLastItemIdx(), posE.getLastItemIdx());
            for (int i = count + 1; i < tot; i++) {
                boolean isSel = TextSelectionController.isParagraph(tableCell != null
                        ? tableCell.a(i)
                        : doc.a(i));
                if (!isSel)
                    return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Each top-level block from paragraphStart up to, but not including, paragraphEnd gets a fresh
     * path with its index at slot 0. A false from scanBlockAt stops the loop, and the filter's own
     * result is returned either way.
     */
    public static Object scanBlocks(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter,
            int paragraphStart, int paragraphEnd) {
        for (int i = paragraphStart; i < paragraphEnd; i++) {
            XPOIBlock block = container.a(i);
            int[] path = new int[10];
            path[0] = i;
            boolean success = scanBlockAt(block, filter, path, 1);
            if (!success)
                break;
        }
        return filter.getResult();
    }
    
    public static Object scanAll(XPOIBlock block, PositionFilter filter) {
        // The single block is treated as item 0, so every position reported starts with top-level
        // index 0.
        int[] path = new int[10];
        path[0] = 0;
        int levelIndex = 1;
        scanBlockAt(block, filter, path, levelIndex);
        return filter.getResult();
    }
    
    public static Object scanAll(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter) {
        return scanBlocks(container, filter, 0, container.a());
    }
    
    /**
     * Scanning starts at the start position's top-level block and runs to the end of the
     * container; RangeFilter receives both positions and the caller's filter.
     */
    public static Object scanRange(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter,
            TextPosition textPosS, TextPosition textPosE) {
        RangeFilter rangeFilter = new RangeFilter(textPosS, textPosE, filter);
        return scanBlocks(container, rangeFilter, textPosS.getItemIdx(0), container.a());
    }
    
    /**
     * path holds, from the outside in, triples of item, row and cell for each table passed
     * through, followed by the paragraph's item index at levelIndex - 1. A paragraph's position is
     * built from the innermost level outward. For table 0, row 1, cell 2, paragraph 3, path is [0,
     * 1, 2, 3] with levelIndex 4: TextPosition(3, 0) is wrapped with (0, 1, 2). Blocks that are
     * neither exactly XParagraph nor exactly XTable return true without visiting anything.
     */
    public static boolean scanBlockAt(XPOIBlock block, PositionFilter filter, int[] path, int levelIndex) {
        boolean success = true;
        if (block.getClass() == XParagraph.class) {
            XParagraph paragraph = (XParagraph) block;
            TextPosition posContainer = new TextPosition(path[levelIndex - 1], 0);
            for (int k = levelIndex - 4; k >= 0; k -= 3) {
                int x = path[k];
                int r = path[k + 1];
                int c = path[k + 2];
                posContainer = new TextPosition(x, r, c, posContainer);
            }
            success = filter.matches(posContainer, paragraph);
        } else if (block.getClass() == XTable.class) {
            XTable table = (XTable) block;
            ArrayList<XTableRow> trList = table.getRows();
            for (int r = 0; r < trList.size(); r++) {
                XTableRow tr = trList.get(r);
                ArrayList<XTableCell> cellList = tr.getCells();
                // Each nesting step (row, cell, block) adds one path slot and grows the array when
                // it is full; each slot is removed again after its subtree returns true. On false,
                // the loops break and the false value propagates up.
                levelIndex++;
                if (path.length < levelIndex) {
                    int[] grown = new int[levelIndex];
                    System.arraycopy(path, 0, grown, 0, path.length);
                    path = grown;
                }
                path[levelIndex - 1] = r;
                for (int c = 0; c < cellList.size(); c++) {
                    XTableCell tc = cellList.get(c);
                    levelIndex++;
                    if (path.length < levelIndex) {
                        int[] grown = new int[levelIndex];
                        System.arraycopy(path, 0, grown, 0, path.length);
                        path = grown;
                    }
                    path[levelIndex - 1] = c;
                    int blockSize = tc.a();
                    for (int i = 0; i < blockSize; i++) {
                        levelIndex++;
                        if (path.length < levelIndex) {
                            int[] grown = new int[levelIndex];
                            System.arraycopy(path, 0, grown, 0, path.length);
                            path = grown;
                        }
                        path[levelIndex - 1] = i;
                        XPOIBlock cell = tc.a(i);
                        success = scanBlockAt(cell, filter, path, levelIndex);
                        if (!success)
                            break;
                        levelIndex--;
                    }
                    if (!success)
                        break;
                    levelIndex--;
                }
                if (!success)
                    break;
                levelIndex--;
            }
        }
        return success;
    }
    
    /**
     * Visits top-level blocks from paragraphEnd - 1 down to index 0, stopping when a scan returns
     * false, and returns the filter's result.
     */
    public static Object scanAllReverse(org.apache.poi.xwpf.interfaces.a container, PositionFilter filter,
            int paragraphStart, int paragraphEnd) {
        for (int i = paragraphEnd - 1; i >= 0; i--) {
            XPOIBlock block = container.a(i);
            int[] path = new int[10];
            path[0] = i;
            boolean success = scanBlockReverse(block, filter, path, 1);
            if (!success)
                break;
        }
        return filter.getResult();
    }
    
    /**
     * Mirror of scanBlockAt: rows, cells and blocks are visited from last to first, while
     * paragraph positions are built from the path in the same way.
     */
    private static boolean scanBlockReverse(XPOIBlock block, PositionFilter filter, int[] path, int levelIndex) {
        boolean success = true;
        if (block.getClass() == XParagraph.class) {
            XParagraph paragraph = (XParagraph) block;
            TextPosition posContainer = new TextPosition(path[levelIndex - 1], 0);
            for (int k = levelIndex - 4; k >= 0; k -= 3) {
                int x = path[k];
                int r = path[k + 1];
                int c = path[k + 2];
                posContainer = new TextPosition(x, r, c, posContainer);
            }
            success = filter.matches(posContainer, paragraph);
        } else if (block.getClass() == XTable.class) {
            XTable table = (XTable) block;
            ArrayList<XTableRow> trList = table.getRows();
            for (int r = trList.size() - 1; r >= 0; r--) {
                XTableRow tr = trList.get(r);
                ArrayList<XTableCell> cellList = tr.getCells();
                levelIndex++;
                if (path.length < levelIndex) {
                    int[] grown = new int[levelIndex];
                    System.arraycopy(path, 0, grown, 0, path.length);
                    path = grown;
                }
                path[levelIndex - 1] = r;
                for (int c = cellList.size() - 1; c >= 0; c--) {
                    XTableCell tc = cellList.get(c);
                    levelIndex++;
                    if (path.length < levelIndex) {
                        int[] grown = new int[levelIndex];
                        System.arraycopy(path, 0, grown, 0, path.length);
                        path = grown;
                    }
                    path[levelIndex - 1] = c;
                    int blockSize = tc.a();
                    for (int i = blockSize - 1; i >= 0; i--) {
                        levelIndex++;
                        if (path.length < levelIndex) {
                            int[] grown = new int[levelIndex];
                            System.arraycopy(path, 0, grown, 0, path.length);
                            path = grown;
                        }
                        path[levelIndex - 1] = i;
                        XPOIBlock cell = tc.a(i);
                        success = scanBlockReverse(cell, filter, path, levelIndex);
                        if (!success)
                            break;
                        levelIndex--;
                    }
                    if (!success)
                        break;
                    levelIndex--;
                }
                if (!success)
                    break;
                levelIndex--;
            }
        }
        return success;
    }
    
    /**
     * Descends through tables that start in cell (0, 0) until a block that is not a table is
     * found. Nested levels use item 0. A table nested in the first cell gives
     * TextPosition(pageIndex, 0, 0, TextPosition(0, 0, 0, TextPosition(0, 0))). Otherwise the
     * result is item 0 with cursor 0 inside cell (0, 0).
     */
    public static TextPosition firstCellPosition(XTable table, int pageIndex) {
        TextPosition firstPosition = (table.getCell(0, 0).a(0) instanceof XTable)
                ? new TextPosition(pageIndex, 0, 0,
                        firstCellPosition((XTable) table.getCell(0, 0).a(0), 0))
                : new TextPosition(pageIndex, 0, 0, new TextPosition(0, 0));
        return firstPosition;
    }
}
