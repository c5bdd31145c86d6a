/*
 * Base for one pane: holds its range, a view rect for what is shown, a full rect that subclasses
 * extend by the hidden width or height, the hidden sizes themselves, and a state code. It supplies
 * hit tests, clamping that keeps at least 100 pixels (or the whole full edge when smaller) of the
 * view visible, and frozen-size lookups that return -1 outside the pane. Subclasses set the
 * extents in their constructors and decide in resize whether clamping or shrinking applies.
 */
package com.qo.android.quicksheet.freezepane.model.pane;

import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.utils.CellPosition;

import org.apache.poi.ss.util.b;

public abstract class FreezePanePart implements FreezePane
{
    /**
     * Null until attachToGroup is called; subclasses check it before use.
     */
    protected PaneBounds  group;

    protected b           range;

    protected Rect        viewRect;
    protected Rect        fullRect;

    protected int         frozenWidth;
    protected int         frozenHeight;

    protected int         state;

    public FreezePanePart(b range, Rect viewRect, int frozenWidth, int frozenHeight)
    {
        this.range = range;
        this.viewRect = viewRect;
        this.frozenWidth = frozenWidth;
        this.frozenHeight = frozenHeight;
        // A copy, so the subclass can grow the full rect without moving the view rect.
        this.fullRect = new Rect(viewRect);
        // 11 matches none of 7, 5 or 3, so resize takes the shrinking branches until setState is
        // called.
        state = 11;
    }

    /**
     * Leaves the rects and range null; every method using them fails until they are set.
     */
    public FreezePanePart()
    {

    }

    @Override
    public boolean isInViewport(int x, int y)
    {
        // The tolerances widen the hit area left and up by the hidden size. Example: full width
        // 300 and view width 180 give dx 120, so x from -120 to the view right counts.
        int dx = fullRect.width() - viewRect.width();
        int dy = fullRect.height() - viewRect.height();

        return y <= viewRect.bottom && y >= viewRect.top - dy && x <= viewRect.right && x >= viewRect.left - dx;
    }

    @Override
    public boolean isInFullRect(int x, int y)
    {
        return fullRect.contains(x, y);
    }

    public Rect getViewRect()
    {
        return viewRect;
    }

    protected void clampBottom(int value)
    {
        // Example: full bottom 300 and a requested 40 give view bottom 100 and frozen height 200;
        // with full bottom 60 the minimum becomes 60.
        final int minVisibleHeight = Math.min(100, fullRect.bottom);
        if (value >= minVisibleHeight && value <= fullRect.bottom)
        {
            viewRect.bottom = value;
            frozenHeight = fullRect.bottom - viewRect.bottom;
        }
        else if (value < minVisibleHeight && value <= fullRect.bottom)
        {
            viewRect.bottom = minVisibleHeight;
            frozenHeight = fullRect.bottom - viewRect.bottom;
        }
        else if (value > fullRect.bottom)
        {
            viewRect.bottom = fullRect.bottom;
            frozenHeight = 0;
        }
    }

    protected void clampRight(int value)
    {
        // Same rule as clampBottom on the horizontal axis: the view right stays between min(100,
        // full right) and the full right.
        final int minVisibleWidth = Math.min(100, fullRect.right);
        if (value >= minVisibleWidth && value <= fullRect.right)
        {
            viewRect.right = value;
            frozenWidth = fullRect.right - viewRect.right;
        }
        else if (value < minVisibleWidth && value <= fullRect.right)
        {
            viewRect.right = minVisibleWidth;
            frozenWidth = fullRect.right - viewRect.right;

        }
        else if (value > fullRect.right)
        {
            viewRect.right = fullRect.right;
            frozenWidth = 0;
        }
    }

    public int getFirstRow()
    {
        return range.d();
    }

    public int getFirstColumn()
    {
        return range.e();
    }

    public int getLastColumn()
    {
        return range.f();
    }

    public int getLastRow()
    {
        return range.i();
    }

    public int getRangeIndex()
    {
        return range.j();
    }

    public abstract void attachToGroup(PaneBounds bounds);

    public abstract void updateRange(b range);

    public abstract void resize(int x, int y);

    public abstract int getType();

    public abstract Location getLocation();

    public int getFrozenWidth()
    {
        return frozenWidth;
    }

    public int getFrozenHeight()
    {
        return frozenHeight;
    }

    @Override
    public int getColumnOffset(int x)
    {
        // Left of or on this pane's view right the hidden width is the offset; elsewhere -1.
        if (x <= getViewRight())
        {
            return frozenWidth;
        }
        return -1;
    }

    @Override
    public int getRowOffset(int y)
    {
        if (y <= getViewBottom())
        {
            return frozenHeight;
        }
        return -1;
    }

    @Override
    public int getFrozenWidthAt(Point screenLocation)
    {
        return isInViewport(screenLocation.x, screenLocation.y) ? getFrozenWidth() : -1;
    }

    @Override
    public int getFrozenHeightAt(Point screenLocation)
    {
        return isInViewport(screenLocation.x, screenLocation.y) ? getFrozenHeight() : -1;
    }

    @Override
    public int getFrozenWidthAt(CellPosition paneLocation)
    {
        // The cell's column is used as x and its row as y.
        return isInFullRect(paneLocation.column, paneLocation.row) ? getFrozenWidth() : -1;
    }

    @Override
    public int getFrozenHeightAt(CellPosition paneLocation)
    {
        return isInFullRect(paneLocation.column, paneLocation.row) ? getFrozenHeight() : -1;
    }

    @Override
    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public abstract void refresh();

    public abstract Rect getVisibleRect();
}
