/*
 * Receives the SlidingDrawer open, close and scroll callbacks for one DragToolboxView and passes
 * them on to that view's package-private listener lists, in registration order. The close callback
 * logs a test point after its listeners have run.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.widget.SlidingDrawer;

import com.qo.logger.Logger2;

final class DrawerStateListener implements SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerScrollListener
{
    private DragToolboxView slidingDrawer;

    /**
     * 
     * @param slidingDrawer SlidingDrawer.
     */
    DrawerStateListener(final DragToolboxView slidingDrawer)
    {
        this.slidingDrawer = slidingDrawer;
    }

    @Override
    public final void onDrawerOpened()
    {
        for (final ToolboxOpenedListener l : slidingDrawer.openedListeners)
        {
            l.onOpened();
        }
    }

    @Override
    public final void onDrawerClosed()
    {
        for (final ToolboxClosedListener l : slidingDrawer.closedListeners)
        {
            l.onClosed();
        }
        Logger2.verbose("TESTPOINT: Toolbox is closed");
    }

    @Override
    public final void onScrollStarted()
    {
        // Only scroll start reaches ToolboxScrollListener, whose interface declares no end
        // callback.
        for (final ToolboxScrollListener l : slidingDrawer.scrollListeners)
        {
            l.onScrollStart();
        }
    }

    @Override
    public final void onScrollEnded()
    {
        for (final ToolboxScrollListener l : slidingDrawer.scrollListeners)
        {
        }
    }
}
