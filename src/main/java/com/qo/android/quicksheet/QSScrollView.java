/*
 * Sizes the scroll bars of an accessible view from a VisibleRange. The extents are the view's own
 * width and height, while range and offset come from the VisibleRange given through
 * setVisibleRange. That setter must run before the framework asks for a range or offset, because
 * those methods read the field directly.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.apps.accessibility.AccessibleView;
import com.qo.android.quickcommon.zoom.Zoomable;

public abstract class QSScrollView extends AccessibleView implements Zoomable
{
    private VisibleRange visibleRange;

    public QSScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QSScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void setVisibleRange(VisibleRange visibleRange)
    {
        this.visibleRange = visibleRange;
    }

    @Override
    protected int computeVerticalScrollExtent()
    {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollExtent()
    {
        return getWidth();
    }

    @Override
    protected int computeVerticalScrollRange()
    {
        return visibleRange.getVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange()
    {
        return visibleRange.getHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset()
    {
        return visibleRange.getVerticalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollOffset()
    {
        return visibleRange.getHorizontalScrollOffset();
    }

    /**
     * Returns the sheetGridLayout view id, boxed as an Integer.
     */
    @Override
    public final Integer getTextOffset()
    {
        return com.lormelio.android.R.id.sheetGridLayout;
    }

}
