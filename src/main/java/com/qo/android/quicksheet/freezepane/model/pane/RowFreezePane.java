/*
 * Models the frozen rows above the split: a pane whose view rect is shortened by the height
 * scrolled off the top, with frozenHeight holding that hidden height. Resizing either clamps the
 * bottom edge, in states 7 or 3, or otherwise shrinks the hidden height toward the new y.
 * Attaching to a PaneBounds sets its left edge to the corner's view right, and refresh reapplies
 * it each time the corner calls setRange.
 */
package com.qo.android.quicksheet.freezepane.model.pane;

import android.graphics.Rect;
import android.support.v4.content.g;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.layers.RowState;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneRenderer;

import org.apache.poi.ss.util.b;

public final class RowFreezePane extends FreezePanePart
{
    private int lastY;

    public RowFreezePane(b range, Rect viewRect, int view_right, int view_bottom)
    {
        super(range, viewRect, view_right, view_bottom);
        lastY = view_bottom;
        this.frozenHeight = view_bottom;
        // Row position 400 with offset 150 gives view bottom 250, full bottom 400 and frozen
        // height 150.
        fullRect.bottom += view_bottom;
    }

    public void accept(FreezePaneRenderer renderer)
    {
        renderer.renderView(this);
    }

    @Override
    public void resize(int x, int y)
    {
        // Positive when y shrinks, so the view bottom moves down by that amount.
        int dy = lastY - y;

        if (state == 7 || state == 3)
        {

            // Example: lastY 150 and y 100 give dy 50, moving view bottom 250 to 300, within the
            // limits clampBottom keeps.
            clampBottom(dy + viewRect.bottom);
        }
        else
        {
            // Only a shrinking y not above the current frozen height is accepted; growth is
            // ignored.
            if (dy >= 0 && frozenHeight >= y)
            {
                frozenHeight = y;
                viewRect.bottom = fullRect.bottom - frozenHeight;
            }
        }
        // Width follows x without checks, and lastY updates last so the next delta starts from
        // this call.
        frozenWidth = x;
        lastY = y;
    }

    @Override
    public void updateRange(b range)
    {
        this.range.d(range.d());
        // Keeps the start at or after the group's first row so the pane never covers the corner's
        // rows.
        if (group != null && range.e() < group.firstRow)
        {
            this.range.e(group.firstRow);
        }
        else
        {
            this.range.e(range.e());
        }
        // The incoming end is written with g() only if it is not before the start; otherwise the
        // old end stays.
        if (range.i() >= this.range.e())
        {
            this.range.g(range.i());
        }
    }

    @Override
    public int getType()
    {
        return 3;
    }

    @Override
    public g saveState()
    {
        return new RowState(frozenWidth, frozenHeight, lastY);
    }

    @Override
    public void restoreState(g state)
    {
        if (state == null || !(state instanceof RowState))
            return;

        RowState saved = (RowState) state;
        this.frozenWidth = saved.getFrozenWidth();
        this.frozenHeight = saved.getFrozenHeight();
        this.lastY = saved.getLastY();

        // The bottom is rebuilt from the frozen height; the left edge stays on the full rect's.
        this.viewRect.bottom = this.fullRect.bottom - this.frozenHeight;
        this.viewRect.left = this.fullRect.left;

    }

    @Override
    public boolean isInFullRect(int x, int y)
    {
        // The lower limit is open; the left limit is the group's max right, or the full rect's
        // left plus the hidden width without a group.
        return y <= fullRect.bottom && x >= (group != null ? group.maxRight : fullRect.left + frozenWidth);
    }

    @Override
    public int getViewBottom()
    {
        return viewRect.bottom;
    }

    @Override
    public int getViewRight()
    {
        return 0;
    }

    @Override
    public int getFullBottom()
    {
        return fullRect.bottom;
    }

    @Override
    public int getFullRight()
    {
        return 0;
    }

    @Override
    public Location getLocation()
    {
        return FreezePane.Location.ROW_FREEZE_PANE;
    }

    @Override
    public void attachToGroup(PaneBounds bounds)
    {
        this.group = bounds;
        if (bounds != null)
        {
            bounds.registerPane(this);
            // Raises the range end to the start so the range is never reversed.
            if (this.range.i() < this.range.e())
            {
                this.range.g(this.range.e());
            }
            // bounds.lastRow holds the corner's view right in pixels, which puts this pane's left
            // edge beside the corner.
            viewRect.left = bounds.lastRow;
            fullRect.left = bounds.lastRow;
        }
    }

    @Override
    public void refresh()
    {
        if (group != null)
        {
            viewRect.left = group.lastRow;
            fullRect.left = group.lastRow;
        }
    }

    @Override
    public Rect getVisibleRect()
    {
        // A new rect starting at x 0, so it also covers the area left of the pane's own left edge.
        return new Rect(0, viewRect.top, fullRect.right, viewRect.bottom);
    }
}
