/*
 * Timer task for edge auto-scrolling. Each tick posts a TabScrollRunnable to the scroll view, so
 * view work runs on the UI thread. setTabIndex lets the drag listener update the finger x between
 * ticks.
 */
package com.qo.android.quicksheet.sheetsbar;

import java.util.TimerTask;

public final class TabScrollTask extends TimerTask
{
    int tabIndex, scrollStep;

    boolean scrollLeft = false;

    final SheetsBarView sheetsBar;

    public TabScrollTask(SheetsBarView sheetsBarController, int tabIndex, boolean scrollLeft)
    {
        super();
        this.sheetsBar = sheetsBarController;
        this.tabIndex = tabIndex;
        this.scrollLeft = scrollLeft;
    }

    @Override
    public final void run()
    {
        sheetsBar.scrollView.post(new TabScrollRunnable(this));
    }

    public final void setTabIndex(int tabIndex)
    {
        this.tabIndex = tabIndex;
    }
}
