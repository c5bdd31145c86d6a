package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.PageSize;

/**
 * Base for touch tools on a RenderView, with default methods that do nothing. In state, bit 1
 * means in progress and bit 4 means invalid.
 */
public class ViewTool
{
    protected RenderView view;
    protected int state;
    protected int touchSlop;

    ViewTool(RenderView view)
    {
        this.view = view;
        state = 0;
        touchSlop = 5;
    }

    public int getType()
    {
        return 0;
    }

    public boolean isIdle()
    {
        return true;
    }

    public final boolean isInProgress()
    {
        return (state & 1) != 0;
    }

    public boolean isSticky()
    {
        return false;
    }

    public boolean canEdit()
    {
        return true;
    }

    public final boolean isInvalid()
    {
        return (state & 4) != 0;
    }

    public void reset(boolean invalidate)
    {
        // Replaces all state bits with 4, which also clears the in-progress bit.
        state = 4;
        if (invalidate)
            view.postInvalidate();
    }

    public void updatePaint()
    {
    }

    public int getPriority()
    {
        return 0;
    }

    protected void onConfigChanged(Configuration cfg)
    {
    }

    public boolean onTouch(MotionEvent ev)
    {
        return false;
    }

    public void draw(Canvas canvas)
    {
    }

    public void drawOverlay(Canvas canvas)
    {
    }

    protected final boolean isBeyondSlop(float x0, float y0, float x1, float y1)
    {
        // Moves count only when strictly greater than touchSlop on an axis, so a 5 pixel move
        // stays inside.
        return Math.abs(x1 - x0) > touchSlop || Math.abs(y1 - y0) > touchSlop;
    }

    protected final Point getPageCorner()
    {
        PdfPageRenderer pdf = view.getDocState().pdfDocument;
        RenderState rs = view.getDocState();
        PageSize size = pdf.getScaledPageSize(rs.pageIndex,
                rs.pageLayout.baseDpiX, rs.pageLayout.baseDpiY);
        // Last pixel inside the page, e.g. 612 by 792 gives (611, 791).
        return new Point(size.width - 1, size.height - 1);
    }

    protected static boolean isMultiTouch(MotionEvent ev)
    {
        return ev.getPointerCount() > 1;
    }
    /** Whether a long press may start a selection while this tool is on: only when it is idle. */
    public boolean acceptsLongPress()
    {
        return isIdle();
    }

    /** Ends the tool. */
    public void finish(boolean invalidate)
    {
        reset(invalidate);
    }

    /** Whether the tool holds a selection (a picked comment). */
    public boolean hasSelection()
    {
        return false;
    }

    /** Whether taps work on the tool's selection rather than on the page. */
    public boolean isSelectionActive()
    {
        return hasSelection();
    }

    /** Draws the tool again after its comment changed. */
    public void refresh()
    {
        updatePaint();
        view.invalidate();
    }

    /** A long press starts dragging: the press is the first touch of the drag. */
    public void startDrag(MotionEvent ev)
    {
        onTouch(ev);
    }

    /** A tap is a touch of the tool. */
    public void handleTap(MotionEvent ev)
    {
        onTouch(ev);
    }
}
