/*
 * Holds a list of pane parts and answers hit tests, offsets and frozen sizes for the group by
 * asking those parts in list order. Most queries return the answer of the first pane that matches,
 * so the order in which panes are added decides which one wins where areas overlap. Saving
 * collects each pane's state in a LayerRegistry keyed by pane location, and restoring hands each
 * pane the entry stored under its own location. The split edges used by the offset lookups come
 * from getViewRight and getViewBottom, which subclasses supply.
 */
package com.qo.android.quicksheet.freezepane.model.collection;

import android.graphics.Point;
import android.support.v4.content.g;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.layers.LayerRegistry;
import com.qo.android.quicksheet.freezepane.model.pane.ColumnFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.CornerFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.model.pane.RowFreezePane;
import com.qo.android.quicksheet.utils.CellPosition;

import java.util.ArrayList;
import java.util.List;

public abstract class PaneSetBase implements FreezePane
{
    /**
     * Created by the instance initializer, so it is never null; panes are kept in the order
     * addPane received them.
     */
    protected List<FreezePanePart> panes;
    {
        panes = new ArrayList<FreezePanePart>();
    }

    public final void addPane(FreezePanePart pane)
    {
        panes.add(pane);
    }

    /**
     * Returns the list itself, so changes made by callers alter this set's queries.
     */
    public final List<FreezePanePart> getPanes()
    {
        return panes;
    }

    /**
     * True as soon as one pane's viewport contains the point; an empty set gives false.
     */
    @Override
    public final boolean isInViewport(int x, int y)
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart.isInViewport(x, y))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isInFullRect(int x, int y)
    {
        for (FreezePanePart panePart : panes)
        {
            if (panePart.isInFullRect(x, y))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * One entry per pane, stored under the pane's location; panes sharing a location would share
     * one key.
     */
    @Override
    public final g saveState()
    {
        LayerRegistry paneStates = new LayerRegistry();
        for (FreezePanePart panePart : panes)
        {
            paneStates.putLayer(panePart.getLocation(), panePart.saveState());
        }
        return paneStates;
    }

    @Override
    public final void restoreState(g states)
    {
        // A null or foreign state object is ignored and every pane keeps its current values.
        if (states == null || !(states instanceof LayerRegistry))
            return;

        LayerRegistry paneStates = (LayerRegistry) states;
        for (FreezePanePart panePart : panes)
        {
            // Each pane gets whatever is stored for its location and ignores a null or mismatched
            // entry itself.
            panePart.restoreState(paneStates.getLayer(panePart.getLocation()));
        }
    }

    /**
     * Left of or on the set's view right the corner pane answers; right of it the row pane does.
     * With the factory's order (row, column, corner) an x of 50 against a view right of 180 skips
     * the row pane and reaches the corner. Returns -1 when the matching pane is missing.
     */
    @Override
    public final int getColumnOffset(int x)
    {
        for (FreezePanePart pane : panes)
        {
            if (x <= getViewRight() && pane instanceof CornerFreezePane)
            {
                return pane.getColumnOffset(x);
            }
            else if (x > getViewRight() && pane instanceof RowFreezePane)
            {
                return pane.getColumnOffset(x);
            }
        }
        return -1;
    }

    /**
     * Vertical counterpart of getColumnOffset: the corner pane answers at or above the set's view
     * bottom, the column pane below it, and -1 when neither is present.
     */
    @Override
    public final int getRowOffset(int y)
    {
        for (FreezePanePart pane : panes)
        {
            if (y <= getViewBottom() && pane instanceof CornerFreezePane)
            {
                return pane.getRowOffset(y);
            }
            else if (y > getViewBottom() && pane instanceof ColumnFreezePane)
            {
                return pane.getRowOffset(y);
            }
        }
        return -1;
    }

    /**
     * The first pane whose viewport holds the point answers; -1 when no pane holds it.
     */
    @Override
    public final int getFrozenWidthAt(Point screenLocation)
    {
        for (FreezePanePart pane : panes)
        {
            if (pane.isInViewport(screenLocation.x, screenLocation.y))
            {
                return pane.getFrozenWidth();
            }
        }
        return -1;
    }

    @Override
    public final int getFrozenHeightAt(Point screenLocation)
    {
        for (FreezePanePart pane : panes)
        {
            if (pane.isInViewport(screenLocation.x, screenLocation.y))
            {
                return pane.getFrozenHeight();
            }
        }
        return -1;
    }

    @Override
    public final int getFrozenWidthAt(CellPosition paneLocation)
    {
        for (FreezePanePart pane : panes)
        {
            // The cell position's column is passed as x and its row as y, the same order
            // isInFullRect expects.
            if (pane.isInFullRect(paneLocation.column, paneLocation.row))
            {
                return pane.getFrozenWidth();
            }
        }
        return -1;
    }

    @Override
    public final int getFrozenHeightAt(CellPosition paneLocation)
    {
        for (FreezePanePart pane : panes)
        {
            if (pane.isInFullRect(paneLocation.column, paneLocation.row))
            {
                return pane.getFrozenHeight();
            }
        }
        return -1;
    }

    /**
     * Every pane receives the same code; the pane types act on 7, 5 and 3 in resize.
     */
    @Override
    public final void setState(int state)
    {
        for (FreezePanePart pane : panes)
            pane.setState(state);
    }
}
