/*
 * Lays out and draws the document as one continuous column of blocks, and maps between view
 * coordinates and text positions in that column. The shared scrollPosition, a top block index plus
 * an offset into it, is the anchor for all of this. draw, getBlockOffset, findPositionAt and
 * checkPageOverflow all measure from 30 units below the top plus that offset, add block heights
 * and skip the blocks isBlockSkipped rejects, so they must stay in step or carets and hits drift.
 * ScrollNavigator changes the same scrollPosition on scrollBy, while ensureVisible and
 * scrollToPosition set it directly. Table blocks keep a horizontal shift in their preferred width,
 * which shiftBlockIndent clamps and getCaretRect, hitTest and ensureVisible add to x.
 */
package com.qo.android.quickword.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.google.android.apps.docs.lormelio.text.SupportedFont;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

public final class ReflowDrawDelegate extends DocumentView
{

    /**
     * draw passes this paint to applyCurrentColor before the background fill, so its state changes
     * on every frame.
     */
    private final Paint paint;
    /**
     * Top of the view: the index of the first block drawn, and the offset added to the 30-unit top
     * margin to place that block. The ScrollNavigator holds this same object.
     */
    private final NavigationBlock scrollPosition;
    /**
     * Reused by every draw call for both the background fill and the clip.
     */
    private Rect clipRect;
    private ScrollNavigator scroller;

    public ReflowDrawDelegate(Quickword quickword, PageControl pageControl)
    {
        super(quickword, pageControl);
        paint = pageControl.getPaint();
        scrollPosition = new NavigationBlock(0, 0);
        clipRect = new Rect();
        scroller = new ScrollNavigator(pageControl, this, scrollPosition);
    }
    
    @Override
    public final int getLineStart(int paragraphIndex)
    {
        // The index is ignored and context.getCurrentPage() is returned. draw and findPositionAt
        // pass it as the first argument of each block's layout call, and shiftBlockIndent and
        // ensureVisible use the same value as the right limit for table edges.
        return context.getCurrentPage();
    }

    /**
     * Returns the offset of the top of blockIndex from the view anchor (callers add 30). It walks
     * from the scroll block and sums the computePageScale heights of non-skipped blocks: going
     * back it subtracts down to and including blockIndex, going forward it adds up to but not
     * including it. Example: scroll block 3 at offset -20, blocks 100 high: block 5 = -20 + 100 +
     * 100 = 180, block 2 = -20 - 100 = -120.
     */
    private float getBlockOffset(int blockIndex, boolean pageLayout)
    {
        float blockOffset = scrollPosition.getBlockOffset();
        if (blockIndex < scrollPosition.getBlockIndex())
        {
            for (int b = scrollPosition.getBlockIndex() - 1; b >= 0; b--)
            {
                XPOIBlock block = pageControl.getQuickword().getDocumentModel().a(b);
                if (QuickwordDrawUtils.isBlockSkipped(block))
                {
                    // do not count empty blocks
                    continue;
                }
                
                blockOffset -= pageControl.computePageScale(b);
                if (b == blockIndex)
                {
                    break;
                }
            }
        }
        else
        {            
            for (int b = scrollPosition.getBlockIndex(); b < getBlockCount(); b++)
            {
            	// do not count empty blocks
            	if (QuickwordDrawUtils.isBlockSkipped(pageControl.getQuickword().getDocumentModel().a(b)))
            	{
                    continue;
                }
            	
            	float pageScale = pageControl.computePageScale(b);
                // The height is read before the index check but added only after it, so going
                // forward the target block's own height is never counted.
                if (b == blockIndex)
                {
                    break;
                }
                blockOffset += pageScale;
            }
        }
        return blockOffset;
    }

    /**
     * Return the rectangle containing position
     */
    @Override
    public final float[] getLineBounds(TextPosition position)
    {
        // Starts from the caret rectangle, where bounds[1] is the top and bounds[2] the height,
        // and stretches it to the font's ascent and descent at the current zoom and text scale.
        float[] bounds = getCaretRect(position, false, true);
        // Font and caps flags come from the editor's current style, not from the text at position.
        CharStyle cs = Quickword.getInstance().getPageControl().getTextEditor().getCurrentStyle();
        SupportedFont supportedFont = FontRegistry.fontFor(cs.getFontName());
        TextLayout textRect = getTextRect(position);
        // Without a text layout or a registered font, the plain caret rectangle is returned.
        if (textRect != null && supportedFont != null)
        {
            Paint.FontMetrics fontMetrics = supportedFont.getFontMetrics(cs.getFontSize());
            int lineForOffset = textRect.getLineForOffset(position.getCursorPos());
            // Moves the top down by the line's spacing value minus its top.
            float f1 = textRect.getLineSpacing(lineForOffset) - textRect.getLineTop(lineForOffset);
            bounds[1] = bounds[1] + f1;
            float f2 = Math.abs(fontMetrics.ascent) * getZoom() * textRect.getScale();
            float f3 = fontMetrics.descent * getZoom() * textRect.getScale();
            bounds[2] = bounds[2] + f3;
            // All caps halves the height, moves the top up by the descent and cancels the ascent
            // shift below. Example, with f1 0: top 100, height 40, descent 8 give height (40 + 8)
            // / 2 = 24 and top 92.
            if (cs.getAllCaps() != null && cs.getAllCaps().booleanValue())
            {
                bounds[2] = bounds[2] / 2.0F;
                bounds[1] = bounds[1] - f3;
                f2 = 0.0F;
            }
            // Small caps halves the height as well; when all caps is also set, both halvings
            // apply.
            if (cs.getSmallCaps() != null && cs.getSmallCaps().booleanValue())
                bounds[2] = bounds[2] / 2.0F;
            // Lifts the top by the ascent, so the rectangle starts at the ascent line.
            bounds[1] = bounds[1] - f2;
        }
        return bounds;
    }

    @Override
    public final float[] getCaretRect(TextPosition position, boolean inclusive, boolean preferNext)
    {
        // Turns the block-relative bounds from PositionNode into view coordinates. x gets the left
        // padding plus, for positions inside a table, that table's horizontal shift; y gets the
        // block offset plus the 30-unit margin that draw starts from.
        int startX = pageControl.getPaddingLeft();
        if (position.hasParent())
            startX = (int)(startX + ((TableItem)getLayoutAt(position.getItemIdx(0))).getPreferredWidth());
        float startY = getBlockOffset(position.getItemIdx(0), false) + 30f;
        float bounds[] = PositionNode.getBounds(position, getDocument(), this, inclusive, preferNext);
        bounds[0] = bounds[0] + startX;
        bounds[1] = bounds[1] + startY;
        return bounds;
    }

    @Override
    public final TextPosition hitTest(float hitX, float hitY)
    {
        // Maps y to a block and an offset inside it, then maps x into that block's coordinates.
        PreciseNavigationBlock location = findPositionAt(hitY);
    	TextPosition hit = null;

    	// Returns null when findPositionAt found no block within 0..count-1.
    	if (location.getBlockIndex() >= 0 && location.getBlockIndex() <= getBlockCount() - 1) {
    		
    		// The left padding that drawing and getCaretRect add is taken off.
    		float blockX = hitX - pageControl.getPaddingLeft();
    		LayoutItem blockItem = getLayoutAt(location.getBlockIndex());
    		if (blockItem instanceof TableItem) {
    			blockX -= ((TableItem) blockItem).getPreferredWidth();
    		}
    		hit = CreateFilesTask.positionAt(location.getBlockIndex(), blockItem,
					blockX, location.getOffset(),
					pageControl.createBridge());
    	}

    	return hit;
    }

    /**
     * Walks non-skipped blocks from the scroll block, starting at 30 plus the scroll offset and
     * adding each height. It returns the first block whose bottom is below y, with y's offset from
     * that block's top. Example: offset -20, blocks 100 high, y 150: the first bottom is 110, the
     * next is 210 > 150, so the next block is the hit with offset 150 - 110 = 40. An empty
     * document returns the object as constructed.
     */
    public final PreciseNavigationBlock findPositionAt(float y)
    {
        PreciseNavigationBlock preciseNavigationBlock = new PreciseNavigationBlock();
        org.apache.poi.xwpf.usermodel.e wordDocument = pageControl.getQuickword().getDocumentModel();

        boolean positionFound = false;
        if (getBlockCount() != 0)
        {
            int currentBlock;
            float currentHeight = 30;
            currentHeight += scrollPosition.getBlockOffset();
            currentBlock = scrollPosition.getBlockIndex();
            for (int b = currentBlock; b < wordDocument.a(); b++)
            {
                if (QuickwordDrawUtils.isBlockSkipped(wordDocument.a(b)))
                {
                    // do not count empty blocks
                    continue;
                }

                float pageHeight = pageControl.computePageScale(b);
                currentHeight += pageHeight;
                // A height of -1 also ends the walk, taking that block as the hit.
                if (currentHeight > y || pageHeight == -1)
                {
                    preciseNavigationBlock.setBlockIndex(b);
                    preciseNavigationBlock.setOffset(y - (currentHeight - pageHeight));
                    positionFound = true;
                    break;
                }
            }

            if (!positionFound)
            {
                // When y is past every block, the hit is clamped to the last block, one unit above
                // its laid-out bottom.
                if (currentHeight < y)
                {
                    // below the last block: clamp to the end of the last block
                    LayoutItem lastBlock = getLayoutAt(wordDocument.a() - 1);
                    // The height comes from laying the last block out again at the getLineStart
                    // width and getZoom.
                    float lastBlockHeight = lastBlock.layout(getLineStart(0), false, getZoom());
                    preciseNavigationBlock.setBlockIndex(wordDocument.a() - 1);
                    preciseNavigationBlock.setOffset(lastBlockHeight - 1);
                }
            }
        }

        return preciseNavigationBlock;
    }

    /**
     * Returns -1 when the position's block is above the scroll block or the caret line's top is
     * above the view. Returns 1 when its bottom is past the visible height, and 0 when it is fully
     * visible.
     */
    private int checkPageOverflow(TextPosition position)
    {
        int overflow = -1;
        if (position.getItemIdx(0) >= scrollPosition.getBlockIndex())
        {
            float currentHeight = 30;
            currentHeight += getBlockOffset(position.getItemIdx(0), false);
            float caretBounds[] = PositionNode.getBounds(position, getDocument(), this, false, false);
            // caretPosition is the caret's bottom in view coordinates, and the next line reuses
            // bounds[2] for its top. Example: block offset 100, top 20, height 15 give bottom 165
            // and top 150, so a visible height of 600 yields 0.
            float caretPosition = currentHeight + caretBounds[1] + caretBounds[2];
            caretBounds[2] = caretPosition - caretBounds[2];
            if (caretBounds[2] < 0)
            {
                // do nothing, text is at the top of the reflow
            }
            else if (caretPosition > pageControl.getVisibleHeight())
            {
                overflow = 1;
            }
            else
            {
                overflow = 0;
            }
        }
        return overflow;
    }

    @Override
    public final void ensureVisible(TextPosition insertLocation)
    {
        // Scrolls so the caret line at insertLocation is visible. Positions in a table are handled
        // horizontally first, then every position is handled vertically by resetting
        // scrollPosition.
        TextLayout range = getTextRect(insertLocation);
        float startPosition[] = getPositionCoords(insertLocation);
        int lineIndex = range.getLineForOffset(insertLocation.getCursorPos());
        RectF lineBounds = new RectF();
        range.getLineRect(lineIndex, lineBounds);
        // top and bottom are the caret line's edges, in the same frame as startPosition[1].
        float top = startPosition[1] + lineBounds.top;
        float bottom = startPosition[1] + lineBounds.bottom;

        if (insertLocation.hasParent())
        {
            TableItem tableItem = (TableItem)getLayoutAt(insertLocation.getItemIdx(0));
            float offset = tableItem.getPreferredWidth();
            float position = startPosition[0] + (int)range.getPrimaryHorizontal(insertLocation.getCursorPos()) + offset;
            // Only a caret x outside the open range 0..width moves the table. The first guess
            // shifts it by -position, which brings the caret to x 0.
            boolean within = 0 < position && position < pageControl.getWidth();
            if (!within)
            {
                float currentOffset = -position;
                // For a table wider than context.getPageCount(), if its right edge would then end
                // left of getCurrentPage, the shift instead puts that edge on it. Example: shift
                // 0, caret x 700, table width 800, current page 500: 0 - 700 + 800 = 100 < 500, so
                // the offset becomes 500 - 800 - 0 = -300.
                if (tableItem.getIntWidth() > context.getPageCount() &&  tableItem.getPreferredWidth() + currentOffset +
                        tableItem.getIntWidth() < context.getCurrentPage())
                {
                    float startX = context.getCurrentPage() - tableItem.getIntWidth() - tableItem.getPreferredWidth();
                    currentOffset = startX;
                }

                // shiftBlockIndent still clamps whatever offset is chosen.
                shiftBlockIndent(insertLocation.getItemIdx(0), currentOffset);
            }
        }

        // 0 means the line is already in view, so nothing scrolls.
        int overflow = checkPageOverflow(insertLocation);
        if (overflow != 0)
        {
            int viewHeight = pageControl.getVisibleHeight();
            if (viewHeight <= 0)
            {
                // With no visible area there is nothing to scroll to.
                return;
            }
            
            if (overflow != -1)
            {
                // walk back from the position's block to the first block that no longer fits on the screen
                int currentBlock = insertLocation.getItemIdx(0);
                int blockIndex = insertLocation.getItemIdx(0);
                // Starting at minus the caret block's height cancels the first addition. As the
                // walk moves up, currentHeight is the distance from the top of blockIndex to the
                // top of the caret's block.
                float currentHeight = -pageControl.computePageScale(insertLocation.getItemIdx(0));
                while (true)
                {
                    if (blockIndex < 0)
                    {
                        // When every block above fits, the caret's block becomes the top block.
                        blockIndex = currentBlock;
                        break;
                    }
                    float height = pageControl.computePageScale(blockIndex);
                    currentHeight += height;
                    if (currentHeight + bottom > viewHeight - 30.0f)
                    {
                        break;
                    }

                    blockIndex--;
                }

                scrollPosition.setBlockIndex(blockIndex);
                // Taking bottom as measured from its block's top, draw then places the caret
                // line's bottom at 30 + offset + currentHeight + bottom = viewHeight, the bottom
                // edge of the view.
                scrollPosition.setBlockOffset((viewHeight - 30.0f) - (currentHeight + bottom));
            }
            else
            {
                // When the caret is above the view, its block goes to the top and the line top
                // lands at y 0, because draw adds the 30 back. A line taller than the view is
                // aligned by its bottom instead.
                float offset = -top;
                if (lineBounds.height() > viewHeight)
                {
                    offset = viewHeight - bottom;
                }

                scrollPosition.setBlockIndex(insertLocation.getItemIdx(0));
                scrollPosition.setBlockOffset(offset - 30);
            }
        }
    }

    @Override
    public final boolean isLayoutDirty()
    {
        return blockLayouts != null && getBlockCount() > 0;
    }

    @Override
    public final XSectionProperties getSectionProperties(TextPosition position)
    {
        // A new collector is filled through fillSections on every call, then looked up with the
        // position's top-level block index.
        org.apache.poi.xwpf.model.d sectionCollector = new org.apache.poi.xwpf.model.d();

        Quickword.getInstance().getPageControl().getLayoutManager().fillSections(sectionCollector, 0);
        return sectionCollector.b(position.getItemIdx(0));
    }
    
    /**
     * Only tables with a negative shift are pulled back, and only when getIntWidth plus that
     * shift is under contentWidth. Example: contentWidth 400, getIntWidth 500 and shift -200 give
     * the new shift min(-100, 0) = -100.
     */
    public final void clampIndents(int contentWidth)
    {
    	// update table positions with available canvas
    	org.apache.poi.xwpf.usermodel.e doc = pageControl.getQuickword().getDocumentModel();
    	for (int ii = 0; ii < doc.a(); ii++)
    	{
    		XPOIBlock block = doc.a(ii);
    		if (QuickwordDrawUtils.isBlockSkipped(block))
    		{
    			continue;
    		}
	    	
	    	LayoutItem item = getOrCreateLayout(block, false, null, null);
	    	
	    	if(item instanceof TableItem)
	    	{    		
	    		TableItem tableItem = (TableItem)item;
	    		
	    		// The condition means the table's right edge lies left of contentWidth. The new
	    		// shift puts that edge on contentWidth, or puts the left edge at 0 if the table is
	    		// narrower. Example: width 300, shift -50, contentWidth 400 give min(100, 0) = 0.
	    		if (tableItem.getPreferredWidth() < 0 && tableItem.getIntWidth() + tableItem.getPreferredWidth() < contentWidth)
	    		{
	    			tableItem.setPreferredWidth(Math.min(contentWidth - tableItem.getIntWidth(), 0));
	    		}
	    	}
    	}
    }
    
    @Override
    public final TextLayout getTextRect(TextPosition position)
    {
        LayoutItem block = getLayoutAt(position.getItemIdx(0));
        // Lays the block out at the viewport width and the createBridge zoom before the base
        // lookup.
        block.layout(pageControl.getViewportWidth(), false, pageControl.createBridge());
        
        return super.getTextRect(position);
    }

    /**
     * Draws the visible blocks of this view onto the supplied canvas.
     *
     * @param canvas canvas onto which the blocks should be drawn
     * @param width available width for the blocks
     * @param height bottom-most position below which no more blocks are drawn
     * @param widthPercent passed on to the base view
     * @param heightPercent passed on to the base view
     */
    @Override
    public final void draw(Canvas canvas, int width, int height, int widthPercent, int heightPercent)
    {
        super.draw(canvas, width, height, widthPercent, heightPercent);
        
        // Only the base draw runs until ready is set.
        if (ready)
        {
            if (pendingPosition != null)
            {
                // A pending table cursor is rebuilt once, on the first ready frame, and then
                // cleared.
                PositionNode.rebuildCursorInTable(pendingPosition, pageControl.getQuickword().getDocumentModel(), this);
                pendingPosition = null;
            }

            pageControl.getBackgroundTheme().applyCurrentColor(paint);
            // The whole control is filled with the background, then clipped to the same rectangle,
            // so block drawing stays inside it.
            clipRect.set(0, 0, pageControl.getWidth(), pageControl.getHeight());
            canvas.drawRect(clipRect, paint);

            canvas.clipRect(clipRect);

            if (pageControl.isPageLayoutMode())
            {
                float zoom = pageControl.createBridge();
                // In page layout mode the canvas is scaled by the createBridge zoom divided by
                // getScale.
                float scale = zoom / pageControl.getScale();
                canvas.scale(scale, scale);
            }

            org.apache.poi.xwpf.usermodel.e wordDocument = pageControl.getQuickword().getDocumentModel();

            // Blocks start at 30 plus the scroll offset, the same origin the position walks use.
            float blockY = 30;

            blockY += scrollPosition.getBlockOffset();
            for (int i = scrollPosition.getBlockIndex(); i < wordDocument.a(); ++i)
            {
                // Stops once a block would start below height, so the remaining blocks are not
                // laid out.
                if (blockY > height)
                {
                    break;
                }

                XPOIBlock block = wordDocument.a(i);

                // Ignore skipped blocks
                if (QuickwordDrawUtils.isBlockSkipped(block))
                {
                	// Skipped blocks add no height, matching getBlockOffset and findPositionAt.
                	continue;
                }

                LayoutItem layoutItem = getOrCreateLayout(block, false, null, null);
                int availableWidth = width - TextFormatUtils.scaleToPercent(width, 75);
                pageControl.createBridge();
                // contentWidth, which is clampOffset plus the left padding, is the x at which this
                // block and all its overlays are drawn.
                int contentWidth = layoutItem.clampOffset(width, availableWidth) + pageControl.getPaddingLeft();

                TextLayout layout = null;
                if (layoutItem instanceof ParagraphItem)
                {
                    ParagraphItem paragraphItem = (ParagraphItem)layoutItem;
                    // Only paragraphs get a TextLayout for drawSelection; other blocks pass null.
                    layout = paragraphItem.getLayoutFor(getLineStart(i), pageControl.createBridge());
                }

                // This height moves blockY down once all overlays for the block are drawn.
                float heightUI = layoutItem.layout(getLineStart(i), false, pageControl.createBridge());

                layoutItem.drawRounded(canvas, contentWidth, blockY, pageControl.getPaint(), pageControl.getBackgroundTheme());

                if (Quickword.getInstance().getViewModel().getActive())
                {
                    Quickword.getInstance().getViewModel().drawHighlights(layoutItem, i,
                            canvas, contentWidth, blockY, pageControl.getPaint(), null, null);
                }

                pageControl.getSelectionController().drawSelection(layoutItem, layout, i, canvas,
                        contentWidth, blockY, pageControl.getPaint(), null, null);

                // Link highlights are drawn only on the block that holds the first highlight
                // position.
                if (pageControl.linkHighlightPositions != null &&
                        i == pageControl.linkHighlightPositions[0].getItemIdx(0))
                {
                    QuickwordDrawUtils.drawSelectionForBlock(layoutItem, pageControl.linkHighlightPositions[0],
                            pageControl.linkHighlightPositions[1], pageControl, i, canvas, contentWidth, blockY,
                            pageControl.getPaint(), null, null);
                }
                
                Quickword.getInstance().getSpellChecker().drawSpellErrors(
                        layoutItem, contentWidth, blockY, canvas, pageControl.createBridge(), null, null);
                
                // Catch if we are selecting inside table
                if (pageControl.getGestureEditor().isSelecting())
                {
                    if (pageControl.getGestureEditor().getTextPosition().getItemIdx(0) == i)
                    {
                        // Assumes the block under a gesture selection is a table; its control goes
                        // at the table's shifted left edge.
                        TableItem tableItem = (TableItem) layoutItem;
                        float xx = contentWidth + tableItem.getPreferredWidth();
                        float yy = blockY;
                        pageControl.getGestureEditor().addControl(xx, yy, null, null);
                    }
                }

                // increase the y position by the blocks height
                blockY += heightUI;
            }

            // give cursor and selection a chance to draw
            pageControl.getTextEditor().draw(canvas);

            // Handles and the gesture selection are drawn after every block and the caret, so they
            // sit on top.
            pageControl.getSelectionController().drawHandles(canvas, pageControl.getBackgroundTheme());
            if (pageControl.getGestureEditor().isSelecting())
            {
                pageControl.getGestureEditor().drawSelection(canvas);
            }
        }
    }

    /**
     * Zooming is not supported in reflow mode.
     *
     * @param scale requested zoom
     */
    @Override
    public final void setZoom(float scale)
    {
        throw new RuntimeException("setZoomScale invoked for ReflowDrawDelegate!!");
    }
    
    @Override
    public final boolean scrollBy(float delta)
    {
        // ScrollNavigator edits the shared scrollPosition, so the next draw starts from the new
        // top.
        return scroller.scroll(delta);
    }
    
    @Override
    public final void setPageScale(float scale)
    {
    	// On non-large screens, scale acts as a horizontal step. The first non-skipped table at or
    	// below the scroll block is shifted by -scale through the same clamping, and no other
    	// table moves. Example: scale 40 on a table with shift 0 asks for -40.
    	if (!TextFormatUtils.isLargeScreen() && blockLayouts != null)
    	{
    		org.apache.poi.xwpf.usermodel.e doc = pageControl.getQuickword().getDocumentModel();
	    	for (int ii = scrollPosition.getBlockIndex(); ii < doc.a(); ii++)
	    	{
	    		XPOIBlock block = doc.a(ii);
	    		if (!QuickwordDrawUtils.isBlockSkipped(block) && getLayoutAt(ii) instanceof TableItem)
				{
	    			shiftBlockIndent(ii, -scale);
	    			return;
				}
	    	}
    	}
    }
    
    @Override
    public final int getPageHeight()
    {
    	return 0;
    }

    @Override
    public final int getPageWidth()
    {
    	return 0;
    }

    @Override
    public final int getPageIndex(TextPosition position)
    {
    	if (position.hasParent())
    	{
	    	TableCellRenderer tableCellRender = (TableCellRenderer) PositionNode.getCellRenderers(position,
	    			getDocument(), this)[1];
	        return tableCellRender.contentLayoutWidth(pageControl.createBridge());
    	}
        // Outside a table the view width is returned; inside one, the cell renderer's
        // contentLayoutWidth.
        return pageControl.getWidth();
    }
    
    public final void flushDirty()
    {
        // Drops every cached layout and rebuilds them all from parseBlocks; HashMap iteration
        // hands them to storeLayout in no set order.
        blockLayouts.clear();
        org.apache.poi.xwpf.usermodel.e doc = getDocument();

        Map<XPOIBlock, LayoutItem> blocks = new HashMap<XPOIBlock, LayoutItem>();
        TextFormatUtils.parseBlocks(blocks, Quickword.getInstance(), doc, this);

        for (Map.Entry<XPOIBlock, LayoutItem> notation : blocks.entrySet())
        {
            storeLayout(notation.getKey(), notation.getValue(), false);
        }
    }

    @Override
    public final void relayout()
    {
        // Only clears the cache; draw then gets each layout again through getOrCreateLayout.
        blockLayouts.clear();
    }
    
    /**
     * The shift is kept between a lower bound and 0, or 50 while a selection with c() == 2 is in
     * this table. Example: getIntWidth 500, getCurrentPage 300 and offset -300 from 0 give -300,
     * raised to -200.
     */
    public final void shiftBlockIndent(int blockIndex, float offset)
    {
    	// -1 is ignored, and so are blocks that are not tables.
    	if (blockIndex == -1)
    	{
    		return;
    	}
    	
    	LayoutItem lItem = getLayoutAt(blockIndex);
    	if (lItem instanceof TableItem)
    	{
    		TableItem tableItem = (TableItem) lItem;
    		// startX is the requested shift and xOffset the table width, with 50 added when a
    		// depth-2 gesture selection sits in this block.
    		float startX = offset + tableItem.getPreferredWidth();
    		float xOffset = tableItem.getIntWidth();
    		
    		float selectionShift = 0.0f;
    		if (pageControl.getGestureEditor().isSelecting()
    				&& pageControl.getGestureEditor().getTextPosition().getItemIdx(0) == blockIndex
    				&& pageControl.getGestureEditor().getTextPosition().getDepth() == 2)
    		{
    			// leave room for the selection inside the table
    			selectionShift = -50;
    			xOffset += 50;
    		}
    		
    		float minWidth = 0.0f;
    		// For a table wider than getCurrentPage, the lower bound lets it move left only until
    		// its right edge reaches getCurrentPage.
    		if (context.getCurrentPage() < xOffset)
    		{
    			minWidth = -(xOffset - context.getCurrentPage());
    		}
    		
    		if (startX < minWidth)
    		{
    			startX = minWidth;
    		}

            // The upper bound is 0, or 50 when room is left for the selection.
            if (startX > -1 * selectionShift)
            {
                startX =  -1 * selectionShift;
            }
    		
    		tableItem.setPreferredWidth(startX);
    	}
    }

    @Override
    public final int getScrollOffset()
    {
    	// The scroller's top block index, in blocks like getScrollRange.
    	return scroller.getPosition().getBlockIndex();
    }

    @Override
    public final int getScrollExtent()
    {
        // Extent is the viewport height divided by the block count, and never less than 1.
        // Example: 600 over 7 blocks gives 85; 600 over 1000 blocks gives 0, which is raised to 1.
        int pageWidth = 1;
        if (getBlockCount() > 0)
        {
            pageWidth = pageControl.getViewportHeight() / getBlockCount();
        }
        if (pageWidth == 0)
        {
            pageWidth = 1;
        }
        return pageWidth;
    }

    @Override
    public final int getScrollRange()
    {
        return getBlockCount();
    }

    @Override
    public final void selectRange(TextPosition startPoint, TextPosition endPoint)
    {
        // Scrolls to the start when the top block is at or before it, otherwise to the end when
        // the top is at or after that. A top strictly between the two blocks leaves the view as it
        // is.
        int viewTop = scrollPosition.getBlockIndex();
        if (viewTop <= startPoint.getItemIdx(0))
        {
        	pageControl.scrollToPosition(startPoint);
        }
        else if (viewTop >= endPoint.getItemIdx(0))
        {
        	pageControl.scrollToPosition(endPoint);
        }
    }

    @Override
    public final TextPosition getCursorPos()
    {
        // Returns the first text position of the top visible block, not the caret.
        return pageControl.findFirstTextPosition(scrollPosition.getBlockIndex());
    }

    public final void scrollToPosition(TextPosition position)
    {
        // Puts the position's block at the top with zero offset, so it draws at y 30.
        scrollPosition.setBlockIndex(position.getItemIdx(0));
        scrollPosition.setBlockOffset(0);
    }

    @Override
    public final void insertBlock(XPOIBlock beforeBlock, TextPosition insertPos, XPOIBlock block)
    {
        org.apache.poi.xwpf.usermodel.e doc = getDocument();
        // Any cached layout for beforeBlock is dropped first.
        if (beforeBlock != null)
        {
        	clearLayout(beforeBlock);
        }
        
        // For a cursor in a table: with no new block after a table, the cursor is rebuilt in that
        // table; otherwise it is moved out of the block.
        if (insertPos.hasParent())
        {
            if (block == null && beforeBlock instanceof XTable)
            {
                PositionNode.rebuildCursorInTable(insertPos, doc, this);
            }
            else
            {
                PositionNode.moveCursorOutOfBlock(insertPos, doc, this);
            }
        }
        
        if (block != null)
        {
            // These are exact class checks, so subclasses of XParagraph or XTable take neither
            // branch. Skipped blocks get no cursor move and no layout.
            if (block.getClass() == XParagraph.class)
            {
            	if (!QuickwordDrawUtils.isBlockSkipped(block))
                {
            		PositionNode.moveCursorToParagraph(insertPos, doc, this);
                }
            }
            else if (block.getClass() == XTable.class)
            {
            	if (!QuickwordDrawUtils.isBlockSkipped(block))
                {
            		LayoutItem layoutItem = QuickwordDrawUtils.createTableDrawItem((XTable)block, context, doc, this);
            		putLayout(block, layoutItem);
                }
            }
        }
        else if(beforeBlock instanceof XTable)
        {
            // With no new block after a table, a pending position that matches insertPos is
            // dropped, so draw does not rebuild it.
            if(pendingPosition != null && PositionNode.matchesPendingPosition(pendingPosition, insertPos))
            {
            	pendingPosition = null;
            }
        }
    }

    @Override
    public final void drawPage(Canvas canvas, int width, int height, BaseTextStyle palette)
    {
        // Draws at 100 for both percents.
        draw(canvas, width, height, 100, 100);
    }
}
