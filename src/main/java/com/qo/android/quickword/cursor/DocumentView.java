/*
 * Base of the document views. It ties a PageControl and its host to the document model and caches
 * one LayoutItem per document block in blockLayouts. getOrCreateLayout builds a layout through
 * QuickwordDrawUtils the first time a block is looked up. storeLayout walks tables down through
 * their rows and cells, so nested blocks get entries too. Tables marked dirty wait in a locked set
 * until draw, getLayout or getOrCreateLayout drops their layouts. beginUpdate and endUpdate nest,
 * and relayout runs once the outermost change ends. Subclasses supply drawing, hit testing,
 * scrolling and caret geometry.
 */
package com.qo.android.quickword.cursor;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.PageControlHost;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.layout.TableRow2;
import com.qo.android.text.TextLayout;
import com.qo.logger.BaseLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

public abstract class DocumentView {

    protected PageControl pageControl = null;
    protected PageControlHost context = null;


    public DocumentView(
            PageControlHost context,
            PageControl pageControl) {
        this.context = context;
        this.pageControl = pageControl;
    }

    /**
     * The base drawing step only drops the cached layouts of tables marked dirty, so the next
     * lookup builds them again.
     */
    public void draw(Canvas canvas, int pageIndex, int page, int w, int h) {
        flushDirty();
    }

    protected final org.apache.poi.xwpf.usermodel.e getDocument() {
        return pageControl.getQuickword().getDocumentModel();
    }

    public abstract int getLineStart(int index);

    public abstract TextPosition hitTest(float x, float y);

    public abstract void drawPage(Canvas canvas, int pageIndex, int page, BaseTextStyle palette);

    public abstract void insertBlock(XPOIBlock block, TextPosition pos, XPOIBlock run);

    public abstract void selectRange(TextPosition anchor, TextPosition focus);

    public abstract boolean scrollBy(float dist);

    public abstract float[] getCaretRect(TextPosition pos, boolean isStart,
            boolean bMoveInflowPos);

    public abstract void setPageScale(float scale);

    public abstract boolean isLayoutDirty();

    public abstract int getPageIndex(TextPosition pos);

    public abstract float[] getLineBounds(TextPosition pos);

    /**
     * The bounds pair comes from getBlockBounds and must have at least two entries. The base class
     * returns LayoutNode.EMPTY_PAIR for every position unless a subclass overrides it.
     */
    public final float[] getPositionCoords(TextPosition pos) {
        final LayoutNode[] pair = getBlockBounds(pos);
        return PositionNode.computeCoords(pos, getDocument(), this, pair[0], pair[1]);
    }

    public LayoutNode[] getBlockBounds(TextPosition pos) {
        return LayoutNode.EMPTY_PAIR;
    }

    protected final float[] getPositionCoordsWithOptions(TextPosition pos,
            boolean includeDrawables,
            boolean keepInFlowOnly) {
        // Works like getPositionCoords and passes both flags through to
        // PositionNode.computeCoordsWithOptions.
        LayoutNode[] pair = getBlockBounds(pos);
        float[] localPosCoords =
                PositionNode.computeCoordsWithOptions(pos, getDocument(), this,
                        includeDrawables, keepInFlowOnly,
                        pair[0], pair[1]);
        return localPosCoords;
    }

    public abstract void relayout();

    /** Nesting depth of document changes under way; the layout is redone when the last ends. */
    private int updateDepth;

    /** A change of the document begins; layout waits until it ends. */
    public final void beginUpdate() {
        updateDepth++;
    }

    /** A change of the document ends; when no other is under way the layout is redone. */
    public final void endUpdate() {
        // A call with no change under way does nothing and does not push the depth below zero. For
        // example, begin, begin, end leaves depth 1 with no relayout, and the next end reaches 0
        // and relayouts.
        if (updateDepth > 0 && --updateDepth == 0) {
            relayout();
        }
    }

    public abstract void ensureVisible(TextPosition insertPos);

    public final ParagraphItem getParagraphLayout(TextPosition pos) {

        return PositionNode.resolve(pos, getDocument(), this);
    }

    public TextLayout getTextRect(TextPosition pos) {
        ParagraphItem paragraphLayout =
                PositionNode.resolve(pos, getDocument(), this);
        TextLayout textRect;
        // When b() holds, the layout is sized by the enclosing cell's contentLayoutWidth, taken from
        // entry 1 of resolveBounds. Otherwise it uses the paragraph's own height.
        if (pos.hasParent()) {
            TableCellRenderer cell =
                    (TableCellRenderer) PositionNode.resolveBounds(pos, getDocument(),
                            this)[1];

            textRect =
                    paragraphLayout.getLayoutFor(cell.contentLayoutWidth(pageControl.createBridge()),
                            pageControl.createBridge());
        } else {
            textRect = paragraphLayout.getLayoutFor(paragraphLayout.getIntWidth(),
                    pageControl.createBridge());
        }
        return textRect;
    }

    @Deprecated
    private float zoom = 1;

    @Deprecated
    public final float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Reflow shows one continuous page while there are blocks. */
    public int getPageCount() {
        return getBlockCount() > 0 ? 1 : 0;
    }

    public abstract int getPageWidth();

    public abstract int getPageHeight();

    public abstract XSectionProperties getSectionProperties(TextPosition pos);

    /**
     * Guarded by its own monitor. markTableDirty fills it and flushDirty empties it. Being a set,
     * a table marked twice is dropped once.
     */
    private final HashSet<XPOIBlock> dirtyTables = new HashSet<XPOIBlock>();

    /**
     * Only marks the table; its cached layouts stay in place until the next flushDirty from draw,
     * getLayout or getOrCreateLayout.
     */
    public final void markTableDirty(TextPosition p, XTable table) {
        synchronized (dirtyTables) {
            dirtyTables.add(table);
        }
        pendingPosition = p;
    }

    /**
     * The last position passed to markTableDirty. It is written outside the dirtyTables lock.
     */
    protected TextPosition pendingPosition;

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    static {
        BaseLogger.getLogger(DocumentView.class);
    }

    /**
     * Static, so one flag is shared by every view; isLayoutReady reads it.
     */
    protected static volatile boolean ready = true;
    /**
     * ConcurrentHashMap rejects null keys and values, so storing needs a non-null layout, and
     * clearing goes through remove.
     */
    protected Map<XPOIBlock, LayoutItem> blockLayouts =
            new ConcurrentHashMap<XPOIBlock, LayoutItem>();

    public abstract TextPosition getCursorPos();

    /**
     * Builds the layout on first use with applyStyle false and no parent properties.
     */
    public final LayoutItem getLayoutAt(int i) {
        XPOIBlock block = getDocument().a(i);

        return getOrCreateLayout(block, false, null, null);
    }

    /** Scroll bar extent, offset and range, in the units of the view. */
    public abstract int getScrollExtent();

    public abstract int getScrollOffset();

    public abstract int getScrollRange();

    /** Horizontal scroll, in the units of the view; reflow does not scroll sideways. */
    public int getScrollOffsetX() {
        return 0;
    }

    /** Vertical scroll in pixels where the view scrolls by pixels; reflow scrolls by blocks. */
    public int getScrollOffsetY() {
        return 0;
    }

    /** Moves the view sideways; reflow does not scroll sideways. */
    public void scrollHorizontally(float dist) {
    }

    /** Whether a layout can be drawn and hit: the document has blocks and the view is ready. */
    public boolean isLayoutReady() {
        return ready && getBlockCount() > 0;
    }

    public final void refreshLayout() {
        refreshLayout(false);
    }

    public void refreshLayout(boolean isChangeToQWView) {
    }

    public void onInvalidate() {
    }

    public final LayoutItem getOrCreateLayout(XPOIBlock block, boolean applyStyle,
            XParagraphProperties parentParaProps, XCharacterProperties parentCharProps) {

        LayoutItem renderer;

        // Flushing first keeps a dirty table from being served from the cache. A cached layout is
        // returned whatever applyStyle and parent properties are passed; they matter only when a
        // layout is created.
        flushDirty();


        renderer = blockLayouts.get(block);
        if (renderer == null) {
            org.apache.poi.xwpf.usermodel.e doc = getDocument();
            renderer =
                    QuickwordDrawUtils.createDrawItem(block, context, doc, applyStyle, parentParaProps,
                            parentCharProps, this);
            // For a table or cell, storeLayout also fills entries for the nested cells and blocks.
            storeLayout(block, renderer, false);
        }
        return renderer;
    }


    // Drops the cached layouts of tables marked dirty
    private void flushDirty() {
        // The lock is held across the whole loop, so markTableDirty waits until it ends. Each
        // table is cleared recursively and then taken out of the set through the iterator.
        synchronized (dirtyTables) {
            if (!dirtyTables.isEmpty()) {
                for (Iterator<XPOIBlock> i = dirtyTables.iterator(); i.hasNext(); ) {
                    XPOIBlock block = i.next();
                    storeLayout(block, null, true);
                    i.remove();
                }
            }
        }
    }

    /**
     * Never creates a layout; it returns null for a block with no entry, including a table just
     * flushed.
     */
    public final LayoutItem getLayout(XPOIBlock block) {
        flushDirty();
        return blockLayouts.get(block);
    }

    protected final void clearLayout(XPOIBlock block) {
        storeLayout(block, null, true);
    }

    protected final void putLayout(XPOIBlock block, LayoutItem layout) {
        storeLayout(block, layout, false);
    }

    /**
     * Dispatch uses the exact runtime class, so a block of any other class, subclasses included,
     * changes nothing. Rows get no entry of their own; only their cells do.
     */
    protected final void storeLayout(Object block, LayoutItem layout,
            boolean clear) {
        XTableCell cell;
        int n;

        final Class c = block.getClass();
        if (c == XParagraph.class) {
            final XParagraph p = (XParagraph) block;
            final ParagraphItem j = (ParagraphItem) layout;
            if (clear) {
                blockLayouts.remove(p);
            } else {
                blockLayouts.put(p, j);
            }
        } else if (c == XTable.class) {
            final XTable t = (XTable) block;
            final TableItem k = (TableItem) layout;
            if (clear) {
                blockLayouts.remove(t);
            } else {
                blockLayouts.put(t, k);
            }
            // Row i is paired with k.getRows().get(i), so when storing, the table layout needs at
            // least t.getRowCount() rows. When clearing, null goes down instead.
            for (int i = 0; i < t.getRowCount(); ++i) {
                final TableRow2 j = clear ? null : k.getRows().get(i);
                storeLayout(t.getRows().get(i), j, clear);
            }
        } else if (c == XTableRow.class) {
            final XTableRow row = (XTableRow) block;
            final TableRow2 e = (TableRow2) layout;

            // Same pairing as for tables, with e.getCells().get(j) matched to
            // row.getCells().get(j).
            for (int j = 0; j < row.getCells().size(); ++j) {
                final TableCellRenderer b = clear ? null : e.getCells().get(j);
                storeLayout(row.getCells().get(j), b, clear);
            }
        } else if (c == XTableCell.class) {
            cell = (XTableCell) block;
            final TableCellRenderer b = (TableCellRenderer) layout;

            final org.apache.poi.xwpf.usermodel.e doc = getDocument();
            ArrayList<LayoutItem> items;
            // Clearing recurses into every block from cell.a(j), so tables nested in the cell are
            // cleared too.
            if (clear) {
                blockLayouts.remove(cell);
                n = cell.a();
                for (int j = 0; j < n; ++j) {
                    final XPOIBlock j2 = cell.a(j);
                    storeLayout(j2, null, true);
                }
            } else {
                blockLayouts.put(cell, b);
                // Storing builds fresh items for the cell's content with applyStyle true and the
                // cell layout's paragraph and character properties, so b must be non-null.
                items =
                        QuickwordDrawUtils.createDrawItems(context, cell
                                        .iterator(), doc, true, b.getParaProps(),
                                b.getCharProps(), this);
                // l counts items and j counts blocks, and skipped paragraphs get no item. For
                // example, blocks P0, P1 (skipped) and T2 with items I0 and I1 give P0→I0 and
                // T2→I1.
                int l = 0;
                n = cell.a();
                for (int j = 0; j < n; ++j) {
                    final XPOIBlock j2 = cell.a(j);
                    if (j2.getClass() == XParagraph.class
                            && QuickwordDrawUtils.isBlockSkipped(j2)) {
                        continue;
                    }
                    LayoutItem item = items.get(l);
                    storeLayout(j2, item, false);
                    l++;
                }
            }
        }
    }

    public final int getBlockCount() {
        final org.apache.poi.xwpf.usermodel.e doc = getDocument();
        // 0 when there is no document.
        return doc == null ? 0 : doc.a();
    }

    public final void fillSections(org.apache.poi.xwpf.model.d sb, int baseDepth) {
        // sb.a(0) comes first, then sb.a(i, sect) for each ParagraphItem block whose paragraph
        // properties carry section properties, and finally sb.a(n, master). For example, with 3
        // blocks where block 1 has section properties s1, the calls are sb.a(0), sb.a(1, s1),
        // sb.a(3, master).
        sb.a(0);

        final org.apache.poi.xwpf.usermodel.e d = getDocument();
        int n = getBlockCount();
        for (int i = 0; i < n; ++i) {
            // getLayoutAt creates the layout of any block not yet cached, so this loop builds
            // layouts for every block.
            final LayoutItem j = getLayoutAt(i);

            if (j.getClass() == ParagraphItem.class) {
                XSectionProperties sect = null;
                XParagraphProperties pprops = ((ParagraphItem) j).getParagraph().c();
                if (pprops != null) {
                    sect = pprops.getSectProps();
                }
                if (sect != null) {
                    sb.a(i, sect);
                }
            }
        }

        XSectionProperties master = d.N();
        // When d.N() is null, a new XSectionProperties stands in as the last entry.
        if (master == null) {
            master = new XSectionProperties();
        }
        sb.a(n, master);
    }
}
