/*
 * Three-pane set whose view and full edges all come from its corner pane. Each edge getter scans
 * the pane list and answers from the first CornerFreezePane it finds, returning 0 when there is
 * none, and rendering hands the whole set to the renderer in one call.
 */
package com.qo.android.quicksheet.freezepane.model.collection;

import com.qo.android.quicksheet.freezepane.model.pane.CornerFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneRenderer;

public final class PaneSet extends PaneSetBase
{

    /**
     * Passes the whole set, not each pane, so the renderer decides how to draw all parts together.
     */
    public void accept(FreezePaneRenderer renderer)
    {
        renderer.renderViews(this);
    }

    /**
     * Returns null when no corner pane was added, so callers must check before use.
     */
    public FreezePanePart getCornerPane()
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart instanceof CornerFreezePane)
            {
                return panePart;
            }
        }
        return null;
    }

    /**
     * PaneSetBase splits column lookups at this value; with no corner pane it is 0, so every
     * positive x goes to the row pane branch.
     */
    @Override
    public int getViewRight()
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart instanceof CornerFreezePane)
            {
                return panePart.getViewRight();
            }
        }
        return 0;
    }

    @Override
    public int getViewBottom()
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart instanceof CornerFreezePane)
            {
                return panePart.getViewBottom();
            }
        }
        return 0;
    }

    @Override
    public int getFullBottom()
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart instanceof CornerFreezePane)
            {
                return panePart.getFullBottom();
            }
        }
        return 0;
    }

    @Override
    public int getFullRight()
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart instanceof CornerFreezePane)
            {
                return panePart.getFullRight();
            }
        }
        return 0;
    }
}
