/*
 * Builds a paged layout of a word document, draws it, and maps between text positions, page slices
 * and screen points. rebuildLayout fills pages with Page objects, each holding its Slices in
 * order. ensureLayout reruns rebuildLayout when insertBlock or relayout has set layoutDirty or
 * when no page exists, and draw, hitTest, getCaretRect and getPageCount call ensureLayout first.
 * The first ensureLayout with a measured view also picks a zoom that fits the first page to the
 * view's width. scrollX and scrollY are shared by the drawing and position methods, and the
 * methods that move them end with clampScroll.
 */
package com.qo.android.quickword.cursor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.ZoomController;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.revisions.BalloonsManager;
import com.qo.android.quickword.revisions.RevisionBalloons;
import com.qo.android.text.TextLayout;

import java.util.ArrayList;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XHeaderFooter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

/**
 * Page view: the blocks are laid out at the largest zoom on pages of their section's size and
 * margins, one page under the other with a gap, and drawn scaled to the current zoom. A paragraph
 * that does not fit on the rest of a page is split between its lines; a table moves whole to the
 * next page. A section starts a new page. Page units are points times the largest zoom, as in
 * SectionMetrics; screen pixels are page units times zoom / baseScale, less the scroll.
 */
public final class PageDrawDelegate extends DocumentView {

    /** Room between pages and around them, in page units. */
    private static final float PAGE_GAP = 40f;
    /** How long the page number stays after a page is shown, in milliseconds. */
    private static final long PAGE_NUMBER_TIME = 1500;

    public final Quickword quickword;
    public final PageControl pageView;
    /** The zoom layouts are made at. */
    public final float baseScale = ZoomController.getMaxZoom2();
    /**
     * Bounds that clampZoom applies to every zoom set through it; they are not final, so callers
     * can change them.
     */
    public float minZoom = ZoomController.getMinZoom2();
    public float maxZoom = ZoomController.getMaxZoom2();
    /** Scroll, in screen pixels. */
    public float scrollX;
    /**
     * Grows downward from 0 at the top of the page column; clampScroll keeps it between 0 and
     * maxScrollY().
     */
    public float scrollY;

    /** One piece of a block on a page: the whole block, or a run of a paragraph's lines. */
    private static final class Slice {
        /**
         * Document index of the block, compared with a position's getItemIdx(0) to find its slice.
         */
        int block;
        LayoutItem item;
        /** Line range of a split paragraph, end excluded; startLine -1 for a whole block. */
        int startLine = -1;
        int endLine = -1;
        /** Top in the page body and height, in page units. */
        float y;
        /**
         * Relative to the page body, so the slice's screen top is bodyTop(page) plus y times
         * viewScale().
         */
        float height;
    }

    private static final class Page {
        /**
         * Compared by identity: a page whose section differs from the page before starts a
         * section, both for layout and for the choice of header.
         */
        XSectionProperties section;
        /** Top of the page in the column of pages, in page units. */
        float top;
        /** The page's header and footer, or null; and the height left for the body between them. */
        LayoutItem header;
        LayoutItem footer;
        /**
         * Set once in addPage; rebuildLayout stops filling a page when y plus a block's height
         * would pass it.
         */
        float body;
        /**
         * Kept in layout order from top to bottom, so hitTest can take the last slice whose y lies
         * above a point.
         */
        final ArrayList<Slice> slices = new ArrayList<Slice>();
    }

    /** The laid out headers and footers of the last layout, one for each that pages show. */
    private final java.util.HashMap<XHeaderFooter, LayoutItem> headerFooters = new java.util.HashMap<XHeaderFooter, LayoutItem>();

    /**
     * Pages are only appended, because each page's top is computed from the page before it.
     */
    private final ArrayList<Page> pages = new ArrayList<Page>();
    /** The sections of the last layout. */
    private org.apache.poi.xwpf.model.d sections;
    /**
     * ensureLayout rebuilds while this is true; insertBlock and relayout set it, and rebuildLayout
     * clears it.
     */
    private boolean layoutDirty = true;
    /**
     * Set once the fit-to-width zoom is applied or a pinch sets the zoom, so ensureLayout never
     * overrides a chosen zoom.
     */
    private boolean zoomSet;
    private boolean selecting;
    /**
     * Clock time in milliseconds until which draw shows the page number.
     */
    private long pageNumberUntil;
    /**
     * Shared by the page fill and the page number text; draw sets its colour before each use.
     */
    private final Paint pagePaint = new Paint();
    private final RectF rect = new RectF();
    /** The frame and handles of a selected picture, which resize and turn it. */
    private final ImageResizeHandles imageHandles = new ImageResizeHandles(this, (byte) 0);

    public PageDrawDelegate(Quickword quickword, PageControl pageControl) {
        super(quickword, pageControl);
        this.quickword = quickword;
        this.pageView = pageControl;
        pagePaint.setAntiAlias(true);
    }

    // ----- layout

    /** Lays the document out on pages again; keepPosition keeps the first block on screen. */
    public final synchronized void rebuildLayout(boolean keepPosition) {
        // Taken from the old pages before they are cleared; with no pages there is no position to
        // keep.
        final TextPosition top = keepPosition && !pages.isEmpty() ? getCursorPos() : null;
        pages.clear();
        headerFooters.clear();
        // With no document the pages stay empty, and ensureLayout tries again on its next call
        // because pages is empty.
        layoutDirty = false;
        if (getDocument() == null) {
            return;
        }
        sections = new org.apache.poi.xwpf.model.d();
        fillSections(sections, 0);
        Page page = null;
        float y = 0;
        XSectionProperties defaultSection = null;
        final int n = getBlockCount();
        for (int i = 0; i < n; i++) {
            final XPOIBlock block = getDocument().a(i);
            // Skipped blocks get no slice, but i still counts them, so Slice.block stays the
            // document index.
            if (QuickwordDrawUtils.isBlockSkipped(block)) {
                continue;
            }
            XSectionProperties section = sections.b(i);
            // All blocks without a section share one default object, so they fill pages together;
            // a fresh object for each block would start a new page for each.
            if (section == null) {
                if (defaultSection == null) {
                    defaultSection = new XSectionProperties();
                }
                section = defaultSection;
            }
            if (page == null || page.section != section) {
                page = addPage(section);
                y = 0;
            }
            // At least 1, so layout never gets a zero width.
            final int width = Math.max(1, (int) SectionMetrics.getContentWidth(section));
            final LayoutItem item = getOrCreateLayout(block, false, null, null);
            // h is in page units because the layout is made at baseScale.
            final float h = item.layout(width, false, baseScale);
            // Paragraphs that fit, and every non-paragraph, are placed whole. A non-paragraph that
            // would pass the body moves to a new page unless it already starts one: with a body of
            // 1000, y of 900 and a table 300 high, the table goes to a new page at y 0, while a
            // table 1500 high at y 0 stays and runs past the body.
            if (y + h <= page.body || !(item instanceof ParagraphItem)) {
                if (y > 0 && y + h > page.body) {
                    page = addPage(section);
                    y = 0;
                }
                addSlice(page, i, item, -1, -1, y, h);
                y += h;
                continue;
            }
            // split the paragraph between its lines
            final TextLayout text = ((ParagraphItem) item).getLayoutFor(width, baseScale);
            final int lines = text.getLineCount();
            int line = 0;
            while (line < lines) {
                final float lineTop = text.getLineTop(line);
                int end = line;
                while (end < lines && y + (text.getLineBottom(end) - lineTop) <= page.body) {
                    end++;
                }
                // No line fits: a part-filled page gives way to a new page and the loop retries;
                // on an empty page one line is taken anyway, so the loop always moves on.
                if (end == line) {
                    if (y > 0) {
                        page = addPage(section);
                        y = 0;
                        continue;
                    }
                    end = line + 1;
                }
                final float sliceHeight = text.getLineBottom(end - 1) - lineTop;
                addSlice(page, i, item, line, end, y, sliceHeight);
                y += sliceHeight;
                line = end;
                // Lines left over mean the page is full, so the next part starts a new page.
                if (line < lines) {
                    page = addPage(section);
                    y = 0;
                }
            }
        }
        // An empty document still gets one page, of getDocument().N() when that is not null, else
        // of a default section.
        if (pages.isEmpty()) {
            addPage(getDocument().N() != null ? getDocument().N() : new XSectionProperties());
        }
        // The scroll is set before clampScroll, so it is limited to the new height.
        if (top != null) {
            scrollToPosition(top);
        }
        clampScroll();
    }

    private Page addPage(XSectionProperties section) {
        final Page page = new Page();
        page.section = section;
        final boolean first;
        if (pages.isEmpty()) {
            // Tops are one gap apart: with pages 1000 units high, the tops are 40, 1080 and 2120.
            page.top = PAGE_GAP;
            first = true;
        } else {
            final Page last = pages.get(pages.size() - 1);
            page.top = last.top + SectionMetrics.getPageHeight(last.section) + PAGE_GAP;
            // Same identity test as in rebuildLayout: the page that follows a page of another
            // section is the first page of its section.
            first = last.section != section;
        }
        // the first page of a section with a title page, the even pages when odd and even differ,
        // and the default header and footer on the others
        final boolean even = (pages.size() + 1) % 2 == 0 && getDocument().u();
        page.header = headerFooter(section, first && section.isTitlePage() ? section.getFirstHeader() : even ? section.getEvenHeader() : section.v());
        page.footer = headerFooter(section, first && section.isTitlePage() ? section.getFirstFooter() : even ? section.getEvenFooter() : section.getDefaultFooter());
        // The body height depends on the header and footer, so they are chosen first.
        page.body = SectionMetrics.getBodyHeight(section, page.header, page.footer);
        pages.add(page);
        return page;
    }

    /** The layout of a header or footer, laid out at the section's content width; null for none. */
    private LayoutItem headerFooter(XSectionProperties section, XHeaderFooter blocks) {
        if (blocks == null) {
            return null;
        }
        // Cached per XHeaderFooter, so pages that share one header lay it out once; rebuildLayout
        // empties the cache.
        LayoutItem item = headerFooters.get(blocks);
        if (item == null) {
            item = QuickwordDrawUtils.createDrawItemGroup(quickword, blocks, getDocument(), this);
            item.layout((int) SectionMetrics.getContentWidth(section), true, baseScale);
            headerFooters.put(blocks, item);
        }
        return item;
    }

    /** Draws the header and footer of a page in its margins; the canvas is in page units from the page's corner. */
    private void drawHeaderFooter(Canvas canvas, Page page, Paint paint, BaseTextStyle style) {
        final float left = SectionMetrics.getLeftMargin(page.section);
        if (page.header != null) {
            page.header.drawRounded(canvas, left, SectionMetrics.getDefaultSpacing() * baseScale, paint, style);
        }
        if (page.footer != null) {
            // The footer's bottom sits the default padding above the page bottom, so its top moves
            // up by its own height.
            page.footer.drawRounded(canvas, left, SectionMetrics.getPageHeight(page.section)
                    - SectionMetrics.getDefaultPadding() * baseScale - page.footer.getHeight(), paint, style);
        }
    }

    private static void addSlice(Page page, int block, LayoutItem item, int startLine, int endLine, float y, float h) {
        final Slice s = new Slice();
        s.block = block;
        s.item = item;
        s.startLine = startLine;
        s.endLine = endLine;
        s.y = y;
        s.height = h;
        page.slices.add(s);
    }

    private void ensureLayout() {
        // Also rebuilds when pages is empty, which covers the first call and a layout made before
        // the document existed.
        if (layoutDirty || pages.isEmpty()) {
            rebuildLayout(false);
        }
        if (!zoomSet && pageView.getWidth() > 0 && !pages.isEmpty()) {
            // the first page fits the view's width
            zoomSet = true;
            // Example: a view 1080 px wide, baseScale 4 and a page 2400 units wide give 1080 * 4 /
            // 2480, about 1.74, so the page and its side gaps fill the view.
            final float pageWidth = SectionMetrics.getPageWidth(pages.get(0).section) + 2 * PAGE_GAP;
            setZoom(clampZoom(pageView.getWidth() * baseScale / pageWidth));
        }
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    /** Screen pixels per page unit. */
    private float viewScale() {
        // Example: zoom 2 with baseScale 4 draws 0.5 screen pixels per page unit.
        return getZoom() / baseScale;
    }

    private float totalWidth() {
        float w = 0;
        for (Page p : pages) {
            w = Math.max(w, SectionMetrics.getPageWidth(p.section));
        }
        // The widest page plus one gap on each side, in screen pixels.
        return (w + 2 * PAGE_GAP) * viewScale();
    }

    private float totalHeight() {
        if (pages.isEmpty()) {
            return 0;
        }
        final Page last = pages.get(pages.size() - 1);
        // The bottom of the last page plus one gap, in screen pixels.
        return (last.top + SectionMetrics.getPageHeight(last.section) + PAGE_GAP) * viewScale();
    }

    private float maxScrollX() {
        return Math.max(0, totalWidth() - pageView.getWidth());
    }

    private float maxScrollY() {
        return Math.max(0, totalHeight() - pageView.getHeight());
    }

    private void clampScroll() {
        scrollX = Math.max(0, Math.min(scrollX, maxScrollX()));
        scrollY = Math.max(0, Math.min(scrollY, maxScrollY()));
    }

    /** Left edge of a page on screen: centred while the pages are narrower than the view. */
    private float pageLeft(Page page) {
        final float width = SectionMetrics.getPageWidth(page.section) * viewScale();
        final float total = totalWidth();
        if (total <= pageView.getWidth()) {
            // Each page centres on its own width: a view 1000 px wide and a page 800 px wide give
            // a left edge of 100.
            return (pageView.getWidth() - width) / 2;
        }
        // Otherwise the page is centred in the total width and moved left by scrollX.
        return (total - width) / 2 - scrollX;
    }

    private float pageTop(Page page) {
        return page.top * viewScale() - scrollY;
    }

    private float bodyLeft(Page page) {
        return pageLeft(page) + SectionMetrics.getLeftMargin(page.section) * viewScale();
    }

    private float bodyTop(Page page) {
        return pageTop(page) + SectionMetrics.getHeaderHeight(page.section, page.header) * viewScale();
    }

    // ----- drawing

    @Override
    public final void draw(Canvas canvas, int width, int height, int paddingLeft, int paddingRight) {
        super.draw(canvas, width, height, paddingLeft, paddingRight);
        // ready comes from the superclass; until it is set, only super.draw runs.
        if (!ready) {
            return;
        }
        ensureLayout();
        canvas.drawColor(Color.LTGRAY);
        final float scale = viewScale();
        final Paint paint = pageView.getPaint();
        final BaseTextStyle style = pageView.getBackgroundTheme();
        for (int p = 0; p < pages.size(); p++) {
            final Page page = pages.get(p);
            final float left = pageLeft(page);
            final float top = pageTop(page);
            final float pageHeight = SectionMetrics.getPageHeight(page.section) * scale;
            // Pages wholly above or below the view are skipped.
            if (top > pageView.getHeight() || top + pageHeight < 0) {
                continue;
            }
            pagePaint.setColor(Color.WHITE);
            pagePaint.setStyle(Paint.Style.FILL);
            rect.set(left, top, left + SectionMetrics.getPageWidth(page.section) * scale, top + pageHeight);
            canvas.drawRect(rect, pagePaint);
            // The header and footer are drawn in page units from the page corner; restoring the
            // canvas first lets the body transform start from screen pixels again.
            final int pageSave = canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            drawHeaderFooter(canvas, page, paint, style);
            canvas.restoreToCount(pageSave);
            final int save = canvas.save();
            canvas.translate(bodyLeft(page), bodyTop(page));
            canvas.scale(scale, scale);
            for (Slice s : page.slices) {
                // Tables are drawn shifted by getPreferredWidth; getCaretRect adds the same
                // offset, so the caret and the table line up.
                final float x = s.item instanceof TableItem ? ((TableItem) s.item).getPreferredWidth() : 0;
                // startNode and endNode limit a split paragraph to the slice's lines; both are
                // null for a whole block.
                s.item.draw(canvas, x, s.y, paint, style, startNode(s), endNode(s));
                // the found words, the selection and the misspelt words over the text
                if (quickword.getViewModel().getActive()) {
                    quickword.getViewModel().drawHighlights(s.item, s.block, canvas, x, s.y, paint, startNode(s), endNode(s));
                }
                final TextLayout text = s.item instanceof ParagraphItem
                        ? ((ParagraphItem) s.item).getLayoutFor(getLineStart(s.block), baseScale) : null;
                pageView.getSelectionController().drawSelection(s.item, text, s.block, canvas, x, s.y, paint,
                        startNode(s), endNode(s));
                quickword.getSpellChecker().drawSpellErrors(s.item, x, s.y, canvas, baseScale, startNode(s), endNode(s));
                // the selected table's controls follow its part on this page (in page units from the view's corner)
                if (s.item instanceof TableItem && pageView.getGestureEditor().isSelecting()
                        && pageView.getGestureEditor().getTextPosition().getItemIdx(0) == s.block) {
                    // Passed in page units from the view's corner, because the controls are drawn
                    // later under a plain scale without the page translate.
                    pageView.getGestureEditor().addControl(bodyLeft(page) / scale + x, bodyTop(page) / scale + s.y, startNode(s), endNode(s));
                }
            }
            canvas.restoreToCount(save);
        }
        pageView.getSelectionController().drawHandles(canvas, style);
        final int controlsSave = canvas.save();
        canvas.scale(scale, scale);
        pageView.getGestureEditor().drawSelection(canvas);
        canvas.restoreToCount(controlsSave);
        // a selected picture has a hidden selection of its one character; it shows the resize handles
        final com.qo.android.quickword.editors.TextSelectionController selection = pageView.getSelectionController();
        if (selection.isActive() && selection.isHidden()) {
            // Select happens once per hidden selection, and isSelected is checked again afterwards
            // before the handles are drawn.
            if (!imageHandles.isSelected()) {
                imageHandles.select(selection.getOrderedPositions()[0]);
            }
            if (imageHandles.isSelected()) {
                imageHandles.draw(canvas);
            }
        } else if (imageHandles.isSelected()) {
            // When the picture's hidden selection ends, the handles are dropped.
            imageHandles.deselect();
        }
        final BalloonsManager balloons = pageView.getSpanHelper();
        if (balloons != null && balloons.isVisible()) {
            drawBalloons(canvas, balloons.getBalloons());
        }
        pageView.getTextEditor().draw(canvas);
        // Each draw within the time posts another draw PAGE_NUMBER_TIME later, so the number
        // disappears on the first draw after pageNumberUntil.
        if (System.currentTimeMillis() < pageNumberUntil && !pages.isEmpty()) {
            pagePaint.setColor(Color.DKGRAY);
            pagePaint.setTextSize(14 * pageView.getResources().getDisplayMetrics().density);
            pagePaint.setTextAlign(Paint.Align.CENTER);
            // Shows the 1-based page from getFirstVisiblePageIndex over the page count, such as 3
            // / 12, one text height above the bottom of the view.
            canvas.drawText((getFirstVisiblePageIndex() + 1) + " / " + pages.size(), pageView.getWidth() / 2f,
                    pageView.getHeight() - pagePaint.getTextSize(), pagePaint);
            pageView.postInvalidateDelayed(PAGE_NUMBER_TIME);
        }
    }

    private static LayoutNode startNode(Slice s) {
        if (s.startLine <= 0) {
            return null;
        }
        final LayoutNode node = new LayoutNode(((ParagraphItem) s.item).getLineAt(s.startLine));
        node.rowIndex = s.startLine;
        return node;
    }

    private static LayoutNode endNode(Slice s) {
        // Null only for whole blocks; a split slice ends before line endLine.
        if (s.startLine < 0) {
            return null;
        }
        final LayoutNode node = new LayoutNode(((ParagraphItem) s.item).getLineAt(s.endLine));
        node.rowIndex = s.endLine;
        return node;
    }

    /**
     * The balloons of the tracked changes in the paragraphs of the pages, in a stack at the right
     * edge of the view with a line to each change.
     */
    private void drawBalloons(Canvas canvas, RevisionBalloons balloons) {
        // Balloons are cleared and collected anew on every draw, from all pages and not only the
        // visible ones.
        balloons.clearBalloons();
        final RunDecorator decorator = new RunDecorator(this, balloons);
        int last = -1;
        for (Page page : pages) {
            for (Slice s : page.slices) {
                final XPOIBlock block = quickword.getDocumentModel().a(s.block);
                // a paragraph split between pages is scanned once
                if (s.block != last && block instanceof XParagraph) {
                    decorator.matches(new TextPosition(s.block, 0), (XParagraph) block);
                }
                last = s.block;
            }
        }
        // Balloons are laid out after every paragraph has been scanned, then drawn against the
        // view width at the current scale.
        balloons.layoutBalloons();
        balloons.drawBalloons(canvas, pageView.getWidth(), viewScale());
    }

    @Override
    public final void drawPage(Canvas canvas, int width, int height, BaseTextStyle palette) {
        ensureLayout();
        if (pages.isEmpty()) {
            return;
        }
        final Page page = pages.get(0);
        // The scale fits the whole first page into width by height: 300 by 400 for a page of 600
        // by 800 gives 0.5.
        final float scale = Math.min(width / SectionMetrics.getPageWidth(page.section),
                height / SectionMetrics.getPageHeight(page.section));
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        drawHeaderFooter(canvas, page, pageView.getPaint(), palette);
        // The body is drawn in page units below the header height and the left margin, with no
        // scroll or zoom.
        canvas.translate(SectionMetrics.getLeftMargin(page.section), SectionMetrics.getHeaderHeight(page.section, page.header));
        for (Slice s : page.slices) {
            s.item.draw(canvas, 0, s.y, pageView.getPaint(), palette, startNode(s), endNode(s));
        }
    }

    /** Shows the page number for a moment. */
    public final void showPageNumber() {
        pageNumberUntil = System.currentTimeMillis() + PAGE_NUMBER_TIME;
        pageView.postInvalidate();
    }

    // ----- positions

    /** The slice a position's top block shows on, with its page; null before layout. */
    private Object[] findSlice(TextPosition pos) {
        final int block = pos.getItemIdx(0);
        Object[] found = null;
        for (Page page : pages) {
            for (Slice s : page.slices) {
                // A split paragraph has one slice per page; the block's first slice is kept as the
                // fallback.
                if (s.block != block) {
                    continue;
                }
                if (found == null) {
                    found = new Object[] { page, s };
                }
                // For text directly in a paragraph, the slice whose line range holds the cursor
                // offset wins; positions with a parent take the first slice.
                if (s.startLine >= 0 && !pos.hasParent()) {
                    final TextLayout text = ((ParagraphItem) s.item).getLayoutFor(getLineStart(block), baseScale);
                    final int line = text.getLineForOffset(pos.getCursorPos());
                    if (line >= s.startLine && line < s.endLine) {
                        return new Object[] { page, s };
                    }
                }
            }
        }
        return found;
    }

    @Override
    public final float[] getCaretRect(TextPosition pos, boolean isStart, boolean bMoveInflowPos) {
        ensureLayout();
        final Object[] found = findSlice(pos);
        if (found == null) {
            // Zeros when the block has no slice, as before layout or for a skipped block.
            return new float[] { 0, 0, 0 };
        }
        final Page page = (Page) found[0];
        final Slice s = (Slice) found[1];
        final float scale = viewScale();
        float x = 0;
        float y = s.y;
        float h = 0;
        if (s.item instanceof ParagraphItem && !pos.hasParent()) {
            final ParagraphItem item = (ParagraphItem) s.item;
            // Lays the text out at the column width before the caret is read; the layout this
            // returns is not needed here.
            item.getLayoutFor(getLineStart(s.block), baseScale);
            final float[] caret = item.getCaretPosition(pos.getCursorPos(), isStart, bMoveInflowPos, startNode(s));
            x = caret[0];
            y += caret[1];
            h = caret[2];
        } else if (s.item instanceof TableItem) {
            final float[] cell = ((TableItem) s.item).getCellOffset(pos.getRowIdx(0), pos.getCellIdx(0), null, null);
            x = cell[0] + ((TableItem) s.item).getPreferredWidth();
            y += cell[1];
            // The table caret height is the slice height capped at 10 * baseScale page units,
            // which is 40 with baseScale 4.
            h = s.height > 0 ? Math.min(s.height, 20 * baseScale / 2) : 0;
        }
        // Turns page units into screen pixels through the page's body origin and viewScale().
        return new float[] { bodyLeft(page) + x * scale, bodyTop(page) + y * scale, h * scale };
    }

    @Override
    public final float[] getLineBounds(TextPosition pos) {
        return getCaretRect(pos, false, true);
    }

    @Override
    public final TextPosition hitTest(float x, float y) {
        ensureLayout();
        if (pages.isEmpty()) {
            return null;
        }
        Page page = pages.get(0);
        // Takes the last page whose top is at or above y; points above the first page map to the
        // first page.
        for (Page p : pages) {
            if (pageTop(p) <= y) {
                page = p;
            }
        }
        if (page.slices.isEmpty()) {
            return getPageStartPosition(pages.indexOf(page));
        }
        final float scale = viewScale();
        final float bx = (x - bodyLeft(page)) / scale;
        final float by = (y - bodyTop(page)) / scale;
        Slice hit = page.slices.get(0);
        // Takes the last slice that starts at or above the point, so a point in the gap below a
        // slice hits that slice.
        for (Slice s : page.slices) {
            if (s.y <= by) {
                hit = s;
            }
        }
        if (hit.item instanceof ParagraphItem) {
            final TextLayout text = ((ParagraphItem) hit.item).getLayoutFor(getLineStart(hit.block), baseScale);
            // Line tops are relative to the paragraph, so the slice's first line top is added
            // back: with a start line top of 500 and a point 30 below the slice top, the line at
            // 530 is looked up.
            final float lineTop = hit.startLine > 0 ? text.getLineTop(hit.startLine) : 0;
            int line = text.getLineForVertical(Math.max(0, by - hit.y) + lineTop);
            // Split slices clamp to their own lines, so the point cannot pick a line shown on
            // another page.
            if (hit.endLine > 0) {
                line = Math.max(hit.startLine, Math.min(line, hit.endLine - 1));
            }
            return new TextPosition(hit.block, text.getOffsetForHorizontal(line, bx));
        }
        // Non-paragraph slices hit the table's first cell.
        return PositionNode.firstCellPosition(((TableItem) hit.item).getTable(), hit.block);
    }

    /** The first position shown on a page (0 the first page). */
    public final TextPosition getPageStartPosition(int pageIndex) {
        ensureLayout();
        // Out-of-range indexes clamp to the first or last page, and pages without slices pass on
        // to the next page; (0, 0) is the last resort.
        for (int p = Math.max(0, Math.min(pageIndex, pages.size() - 1)); p < pages.size(); p++) {
            final Page page = pages.get(p);
            if (!page.slices.isEmpty()) {
                final Slice s = page.slices.get(0);
                if (s.item instanceof TableItem) {
                    return PositionNode.firstCellPosition(((TableItem) s.item).getTable(), s.block);
                }
                // A slice that starts at a later line begins at getLineAt(startLine) of its
                // paragraph.
                return new TextPosition(s.block, s.startLine > 0 ? ((ParagraphItem) s.item).getLineAt(s.startLine) : 0);
            }
        }
        return new TextPosition(0, 0);
    }

    private int getFirstVisiblePageIndex() {
        int index = 0;
        for (int p = 0; p < pages.size(); p++) {
            // The last page whose top lies in the upper third of the view: with a height of 900, a
            // top at 300 or less.
            if (pageTop(pages.get(p)) <= pageView.getHeight() / 3f) {
                index = p;
            }
        }
        return index;
    }

    @Override
    public final TextPosition getCursorPos() {
        ensureLayout();
        return getPageStartPosition(getFirstVisiblePageIndex());
    }

    @Override
    public final int getLineStart(int index) {
        // sections may be null after relayout; it is refilled here without a full layout.
        if (sections == null) {
            sections = new org.apache.poi.xwpf.model.d();
            fillSections(sections, 0);
        }
        final XSectionProperties section = sections.b(index);
        // Same width rule as rebuildLayout, with a default section for blocks that have none.
        return Math.max(1, (int) SectionMetrics.getContentWidth(section != null ? section : new XSectionProperties()));
    }

    @Override
    public final XSectionProperties getSectionProperties(TextPosition pos) {
        if (sections == null) {
            sections = new org.apache.poi.xwpf.model.d();
            fillSections(sections, 0);
        }
        return sections.b(pos.getItemIdx(0));
    }

    /** The width text is laid out at for a position: the column, or the cell it lies in. */
    @Override
    public final int getPageIndex(TextPosition pos) {
        // Inside a table, the width comes from the cell renderer at index 1 of getCellRenderers.
        if (pos.hasParent()) {
            return ((com.qo.android.quickword.layout.TableCellRenderer) PositionNode.getCellRenderers(pos, getDocument(),
                    this)[1]).contentLayoutWidth(baseScale);
        }
        return getLineStart(pos.getItemIdx(0));
    }

    /** The block is laid out at its column width before its text geometry is read. */
    @Override
    public final TextLayout getTextRect(TextPosition pos) {
        getLayoutAt(pos.getItemIdx(0)).layout(getLineStart(pos.getItemIdx(0)), false, baseScale);
        return super.getTextRect(pos);
    }

    @Override
    public final void ensureVisible(TextPosition pos) {
        final float[] caret = getCaretRect(pos, false, false);
        // A caret above the view scrolls up until it sits one scaled gap below the top; a caret
        // below the view scrolls down until its bottom is one gap above the bottom.
        if (caret[1] < 0) {
            scrollY += caret[1] - PAGE_GAP * viewScale();
        } else if (caret[1] + caret[2] > pageView.getHeight()) {
            scrollY += caret[1] + caret[2] - pageView.getHeight() + PAGE_GAP * viewScale();
        }
        if (caret[0] < 0 || caret[0] > pageView.getWidth()) {
            // When the caret is off screen horizontally, it is brought to the centre of the view.
            scrollX += caret[0] - pageView.getWidth() / 2f;
        }
        clampScroll();
        pageView.postInvalidate();
    }

    /** Scrolls so that a position shows near the top. */
    public final void revealPosition(TextPosition pos) {
        ensureLayout();
        final float[] caret = getCaretRect(pos, false, false);
        scrollY += caret[1] - PAGE_GAP * viewScale();
        clampScroll();
        pageView.postInvalidate();
    }

    private void scrollToPosition(TextPosition pos) {
        final Object[] found = findSlice(pos);
        if (found != null) {
            // Puts the page's top half a gap below the top of the view.
            scrollY = (((Page) found[0]).top - PAGE_GAP / 2) * viewScale();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches go to the picture handles only while a picture is selected; otherwise the method
        // returns false.
        return imageHandles.isSelected() && imageHandles.onTouchEvent(event);
    }

    @Override
    public final void selectRange(TextPosition anchor, TextPosition focus) {
        selecting = true;
        // selecting stays true until clearSelection; only the focus is scrolled into view.
        ensureVisible(focus);
    }

    /** Whether a selection made on this view is under way. */
    public final boolean isSelecting() {
        return selecting;
    }

    public final void clearSelection() {
        selecting = false;
    }

    @Override
    public final void insertBlock(XPOIBlock block, TextPosition pos, XPOIBlock run) {
        if (block != null) {
            // The changed blocks get clearLayout; a skipped run is left alone.
            clearLayout(block);
        }
        if (run != null && !QuickwordDrawUtils.isBlockSkipped(run)) {
            clearLayout(run);
        }
        layoutDirty = true;
        // Sections are dropped too, since the inserted block can shift block indexes.
        sections = null;
    }

    @Override
    public final void relayout() {
        layoutDirty = true;
        sections = null;
        pageView.postInvalidate();
    }

    @Override
    public final boolean isLayoutDirty() {
        return layoutDirty;
    }

    // ----- pages

    @Override
    public final int getPageCount() {
        ensureLayout();
        return pages.size();
    }

    @Override
    public final int getPageWidth() {
        // First page only, in screen pixels; 0 before any layout.
        return pages.isEmpty() ? 0 : (int) (SectionMetrics.getPageWidth(pages.get(0).section) * viewScale());
    }

    @Override
    public final int getPageHeight() {
        return pages.isEmpty() ? 0 : (int) (SectionMetrics.getPageHeight(pages.get(0).section) * viewScale());
    }

    /** Scrolls to a page (1 the first); animate is not used. */
    public final void showPage(int pageNumber, boolean animate) {
        ensureLayout();
        // Page numbers clamp to the pages: 0 or less gives the first page, and with no pages the
        // index is -1 and nothing moves.
        final int index = Math.max(0, Math.min(pageNumber - 1, pages.size() - 1));
        if (index >= 0 && index < pages.size()) {
            scrollY = (pages.get(index).top - PAGE_GAP / 2) * viewScale();
            clampScroll();
            showPageNumber();
        }
    }

    // ----- scrolling

    @Override
    public final boolean scrollBy(float dist) {
        ensureLayout();
        final float before = scrollY;
        scrollY += dist;
        clampScroll();
        // False when clampScroll kept the scroll still, as at the top or the bottom.
        return scrollY != before;
    }

    @Override
    public final int getScrollOffsetY() {
        return Math.round(scrollY);
    }

    @Override
    public final int getScrollOffsetX() {
        return Math.round(scrollX);
    }

    @Override
    public final void scrollHorizontally(float dist) {
        scrollX += dist;
        clampScroll();
    }

    public final void fling(Scroller scroller, float velocityX, float velocityY) {
        // Velocities are negated so a fling moves the scroll opposite to the finger, and the
        // bounds run from 0 to the largest scroll.
        scroller.fling(Math.round(scrollX), Math.round(scrollY), -Math.round(velocityX), -Math.round(velocityY), 0,
                Math.round(maxScrollX()), 0, Math.round(maxScrollY()));
    }

    /** Takes the scroll from the page control's running scroller. */
    public final void syncScrollFromScroller() {
        final Scroller h = pageView.getHorizontalScroller();
        // Reads the horizontal scroller while it runs, else the vertical one.
        final Scroller scroller = !h.isFinished() ? h : pageView.getVerticalScroller();
        scrollX = scroller.getCurrX();
        scrollY = scroller.getCurrY();
        clampScroll();
    }

    /** Centres the pages on a horizontal position of the view. */
    public final void setHorizontalPosition(int position) {
        // Example: a total width of 2000 and position 600 give scrollX 400 before clamping.
        scrollX = totalWidth() / 2 - position;
        clampScroll();
    }

    /** Scrolls to a fraction of the whole height (0 the top, 1 the bottom). */
    public final void scrollToFraction(float fraction) {
        // Example: fraction 0.5 with maxScrollY 3000 gives scrollY 1500.
        scrollY = fraction * maxScrollY();
        clampScroll();
    }

    public final void setScrollOffset(float offset) {
        scrollY = offset;
        clampScroll();
    }

    public final void setVerticalOffset(float offset) {
        setScrollOffset(offset);
    }

    @Override
    public final int getScrollExtent() {
        return pageView.getHeight();
    }

    @Override
    public final int getScrollOffset() {
        return Math.round(scrollY);
    }

    @Override
    public final int getScrollRange() {
        return Math.round(totalHeight());
    }

    // ----- zoom

    @Override
    public final void setPageScale(float scale) {
        setZoom(clampZoom(scale));
        clampScroll();
    }

    /**
     * Zooms to a scale keeping the point of the event (or the view's centre) in place.
     */
    public final void onPinch(float scale, MotionEvent event, boolean notPageLayout, boolean animate) {
        ensureLayout();
        final float old = viewScale();
        // The focus is the event point or, without an event, the view's centre.
        final float fx = event != null ? event.getX() : pageView.getWidth() / 2f;
        final float fy = event != null ? event.getY() : pageView.getHeight() / 2f;
        zoomSet = true;
        setZoom(clampZoom(scale));
        final float ratio = viewScale() / old;
        // Keeps the content under the focus fixed: scrollY 100, fy 200 and ratio 2 give 400, so
        // content that was at 300 moves to 600 and still shows at 200.
        scrollX = (scrollX + fx) * ratio - fx;
        scrollY = (scrollY + fy) * ratio - fy;
        clampScroll();
        refreshImageSpans();
    }

    /** The zoom step nearest the current zoom. */
    public final int getZoomIndex() {
        return pageView.getPageRenderer().findLevelIndex(getZoom());
    }

    /** Zoom messages: 9 zooms in one step, 10 zooms out one step. */
    public final void handleMessage(Message msg) {
        final float[] levels = pageView.getPageRenderer().getLevels();
        int index = getZoomIndex();
        if (msg.what == 9) {
            // Steps stay inside the levels array at both ends.
            index = Math.min(levels.length - 1, index + 1);
        } else if (msg.what == 10) {
            index = Math.max(0, index - 1);
        }
        // No event is passed, so the zoom keeps the view's centre in place.
        onPinch(levels[index], null, false, false);
    }

    /** Image sizes follow the zoom: the layout is made again. */
    public final void refreshImageSpans() {
        // Only posts an invalidate; the draw that follows redraws at the new zoom.
        pageView.postInvalidate();
    }
}
