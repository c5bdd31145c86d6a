/*
 * Models the top-left block where frozen rows and columns meet, tracking hidden width and height
 * on both axes. resize chooses per axis between clamping the view edge and shrinking the hidden
 * size, based on the state code, then publishes its new view right and bottom through the shared
 * PaneBounds. PaneBounds then refreshes the row and column panes so their left and top edges
 * follow. refresh does nothing here because this pane drives the group rather than following it.
 */
package com.qo.android.quicksheet.freezepane.model.pane;

import android.graphics.Rect;
import android.support.v4.content.g;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.layers.CornerState;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneRenderer;

import org.apache.poi.ss.util.b;

public final class CornerFreezePane extends FreezePanePart
{

    /**
     * The x and y of the previous resize call, starting at the scroll offsets the pane was built
     * with.
     */
    private int lastX, lastY;

    public CornerFreezePane(b range, Rect viewRect, int view_right, int view_bottom)
    {
        super(range, viewRect, view_right, view_bottom);
        lastX = view_right;
        this.frozenWidth = view_right;

        lastY = view_bottom;
        this.frozenHeight = view_bottom;

        // Column position 300 and row position 400 with offsets 120 and 150 give a view rect of
        // 180 by 250 and a full rect of 300 by 400.
        fullRect.right += view_right;
        fullRect.bottom += view_bottom;
    }

    public void accept(FreezePaneRenderer renderer)
    {
        renderer.renderView(this);
    }

    @Override
    public void resize(int x, int y)
    {
        // Positive deltas mean x or y moved down, so the view edges move out by the same amount.
        int dx = lastX - x;
        int dy = lastY - y;

        final int nextWidth = viewRect.right + dx;
        final int nextHeight = viewRect.bottom + dy;

        // State 7 clamps both edges, 3 clamps only the bottom, 5 only the right; any other code,
        // such as the starting 11, shrinks the hidden sizes on both axes.
        if (state == 7)
        {
            clampRight(nextWidth);
            clampBottom(nextHeight);
        }
        else if (state == 3)
        {
            clampBottom(nextHeight);
            adjustRight(x, dx);
        }
        else if (state == 5)
        {
            clampRight(nextWidth);
            adjustBottom(y, dy);
        }
        else
        {
            adjustRight(x, dx);
            adjustBottom(y, dy);
        }

        lastX = x;
        lastY = y;

        if (group != null)
        {
            // Passes the view right and bottom as the group's last row and column; PaneBounds then
            // refreshes every registered pane, this one included.
            group.setRange(group.firstRow, group.firstColumn, viewRect.right, viewRect.bottom);
        }

    }

    /**
     * Example: frozen height 150, full bottom 400, y 100 gives frozen height 100 and view bottom
     * 300; a growing y is ignored.
     */
    private void adjustBottom(int y, int dy)
    {
        if (dy >= 0 && frozenHeight >= y)
        {
            frozenHeight = y;
            viewRect.bottom = fullRect.bottom - frozenHeight;
        }
    }

    private void adjustRight(int x, int dx)
    {
        if (dx >= 0 && frozenWidth >= x)
        {
            frozenWidth = x;
            viewRect.right = fullRect.right - frozenWidth;
        }
    }

    @Override
    public void updateRange(b range)
    {
        // Copies only the start values; the range end stays as built.
        this.range.d(range.d());
        this.range.e(range.e());
    }

    @Override
    public int getType()
    {
        return 7;
    }

    @Override
    public g saveState()
    {
        return new CornerState(frozenWidth, frozenHeight, lastX, lastY);
    }

    @Override
    public void restoreState(g state)
    {
        if (state == null || !(state instanceof CornerState))
            return;

        CornerState saved = (CornerState) state;
        this.frozenWidth = saved.getFrozenWidth();
        this.frozenHeight = saved.getFrozenHeight();
        this.lastX = saved.getLastX();
        this.lastY = saved.getLastY();

        // Both view edges are rebuilt from the saved sizes so they stay consistent with the full
        // rect.
        this.viewRect.right = this.fullRect.right - this.frozenWidth;
        this.viewRect.bottom = this.fullRect.bottom - this.frozenHeight;
    }

    @Override
    public int getViewBottom()
    {
        return viewRect.bottom;
    }

    @Override
    public int getViewRight()
    {
        return viewRect.right;
    }

    @Override
    public int getFullBottom()
    {
        return fullRect.bottom;
    }

    @Override
    public int getFullRight()
    {
        return fullRect.right;
    }

    @Override
    public Location getLocation()
    {
        return FreezePane.Location.CORNER_FREEZE_PANE;
    }

    @Override
    public void attachToGroup(PaneBounds bounds)
    {
        this.group = bounds;
        if (bounds != null)
            bounds.registerPane(this);
    }

    @Override
    public void refresh()
    {

    }

    @Override
    public Rect getVisibleRect()
    {
        // Returns the field itself, so changes to the result move this pane.
        return viewRect;
    }
}
