/*
 * Shared record of the group's first row and column, two more edges and the maximum right and
 * bottom, plus the panes that registered with it. setRange replaces the four range fields and then
 * calls refresh on every registered pane in registration order, so panes that read these package
 * fields pick up the change. maxRight and maxBottom are set only by the constructor.
 */
package com.qo.android.quicksheet.freezepane.model.pane;

import java.util.ArrayList;
import java.util.List;

public final class PaneBounds
{
    private final List<FreezePanePart> panes;
    {
        this.panes = new ArrayList<FreezePanePart>();
    }

    /**
     * As the factory and CornerFreezePane.resize fill them, lastRow and lastColumn carry the
     * corner's view right and view bottom in pixels.
     */
    int                                lastColumn;
    int                                lastRow;
    int                                maxRight;
    int                                maxBottom;

    int                                firstColumn;
    int                                firstRow;

    private PaneBounds(int fRow, int fColumn, int lRow, int lColumn)
    {
        firstRow = fRow;
        firstColumn = fColumn;

        lastRow = lRow;
        lastColumn = lColumn;
    }

    public PaneBounds(int fRow, int fColumn, int lRow, int lColumn, int mRight, int mBottom)
    {
        this(fRow, fColumn, lRow, lColumn);
        this.maxRight = mRight;
        this.maxBottom = mBottom;
    }

    public void setRange(int fRow, int fColumn, int lRow, int lColumn)
    {
        firstRow = fRow;
        firstColumn = fColumn;
        lastRow = lRow;
        lastColumn = lColumn;

        // Runs after all four fields are set, so each refresh sees the complete new range.
        for (FreezePanePart panePart : panes)
        {
            panePart.refresh();
        }
    }

    /**
     * No duplicate check: a pane registered twice is refreshed twice.
     */
    public void registerPane(FreezePanePart freezePanePart)
    {
        panes.add(freezePanePart);
    }
}
