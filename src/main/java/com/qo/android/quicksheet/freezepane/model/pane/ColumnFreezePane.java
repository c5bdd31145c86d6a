/*
 * Models the frozen columns left of the split: a pane whose view rect is narrowed by the width
 * scrolled off to the left, with frozenWidth holding that hidden width. Resizing either clamps the
 * right edge, in states 7 or 5, or otherwise shrinks the hidden width toward the new x. Attaching
 * to a PaneBounds sets its range start to the group's first column and its top edge to the
 * corner's view bottom, and refresh reapplies that top each time the corner calls setRange.
 */
package com.qo.android.quicksheet.freezepane.model.pane;

import android.graphics.Rect;
import android.support.v4.content.g;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.layers.ColumnState;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneRenderer;

import org.apache.poi.ss.util.b;

public final class ColumnFreezePane extends FreezePanePart
{
    /**
     * The x of the previous resize call, starting at the scroll offset the pane was built with;
     * resize measures its change from here.
     */
    private int lastX;

    public ColumnFreezePane(b range, Rect viewRect, int view_right, int view_bottom)
    {
        super(range, viewRect, view_right, view_bottom);
        lastX = view_right;
        this.frozenWidth = view_right;
        // Full rect grows by the hidden width: column position 300 with offset 120 gives view
        // right 180 and full right 300.
        fullRect.right += view_right;
    }

    public void accept(FreezePaneRenderer renderer)
    {
        renderer.renderView(this);
    }

    @Override
    public void resize(int x, int y)
    {
        // Positive when x shrinks, that is when less of the frozen width is hidden.
        int delta = lastX - x;
        if (state == 7 || state == 5)
        {

            // Example: view right 180, lastX 120, x 70 gives delta 50 and requests 230, which
            // clampRight keeps between 100 and the full right.
            clampRight(delta + viewRect.right);
        }
        else
        {
            // Only a shrinking x that does not exceed the current frozen width is accepted; growth
            // is ignored here.
            if (delta >= 0 && frozenWidth >= x)
            {
                frozenWidth = x;
                viewRect.right = fullRect.right - frozenWidth;
            }
        }
        // Height follows y without checks, and lastX updates last so the next delta is measured
        // from this call.
        frozenHeight = y;
        lastX = x;
    }

    @Override
    public void updateRange(b range)
    {
        this.range.e(range.e());
        // Keeps the range start at or after the group's first column so the pane never covers the
        // corner's columns.
        if (group != null && range.d() < group.firstColumn)
        {
            this.range.d(group.firstColumn);
        }
        else
        {
            this.range.d(range.d());
        }
        // The incoming end is taken only if it is not before the start; otherwise the old end
        // stays.
        if (range.f() >= this.range.d())
        {
            this.range.f(range.f());
        }
    }

    @Override
    public int getType()
    {
        return 5;
    }

    @Override
    public g saveState()
    {
        return new ColumnState(frozenWidth, frozenHeight, lastX);
    }

    @Override
    public void restoreState(g state)
    {
        if (state == null || !(state instanceof ColumnState))
            return;

        ColumnState saved = (ColumnState) state;
        this.frozenWidth = saved.getFrozenWidth();
        this.frozenHeight = saved.getFrozenHeight();
        this.lastX = saved.getLastX();

        // View right is rebuilt from the saved width and the top goes back to the full rect's top.
        this.viewRect.right = this.fullRect.right - this.frozenWidth;
        this.viewRect.top = this.fullRect.top;


    }

    @Override
    public boolean isInFullRect(int x, int y)
    {
        // The left edge is unbounded; the upper limit is the group's max bottom, or the full
        // rect's top when there is no group.
        return x <= fullRect.right && y >= (group != null ? group.maxBottom : fullRect.top);
    }

    @Override
    public int getViewBottom()
    {
        return 0;
    }

    @Override
    public int getViewRight()
    {
        return viewRect.right;
    }

    @Override
    public int getFullBottom()
    {
        return 0;
    }

    @Override
    public int getFullRight()
    {
        return fullRect.right;
    }

    @Override
    public Location getLocation()
    {
        return FreezePane.Location.COLUMN_FREEZE_PANE;
    }

    @Override
    public void attachToGroup(PaneBounds bounds)
    {
        // bounds.lastColumn holds the corner's view bottom in pixels as the factory and
        // CornerFreezePane.resize fill it, so this puts the pane's top under the corner.
        this.group = bounds;
        if (bounds != null)
        {
            bounds.registerPane(this);
            this.range.d(bounds.firstColumn);
            // Raises the range end to the new start so the range is never reversed.
            if (this.range.f() < this.range.d())
            {
                this.range.f(this.range.d());
            }
            viewRect.top = bounds.lastColumn;
            fullRect.top = bounds.lastColumn;
        }
    }

    @Override
    public void refresh()
    {
        if (group != null)
        {
            viewRect.top = group.lastColumn;
            fullRect.top = group.lastColumn;
        }
    }

    @Override
    public Rect getVisibleRect()
    {
        // A new rect spanning from 0 to the full bottom, so the area above the pane's top is
        // included.
        return new Rect(viewRect.left, 0, viewRect.right, fullRect.bottom);
    }
}
