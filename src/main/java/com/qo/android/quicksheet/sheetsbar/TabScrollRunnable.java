/*
 * UI-thread step of one auto-scroll tick. It finds the slot under the task's x, scrolls the strip
 * by one tab width in the task's direction, and repositions the insert indicator, which refreshes
 * insertIndex. The step is written back to the task and steers the next tick.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

final class TabScrollRunnable implements Runnable
{
    private TabScrollTask scrollTask;

    TabScrollRunnable(TabScrollTask scrollTask)
    {
        this.scrollTask = scrollTask;
    }

    @Override
    public final void run()
    {
        Pair<Integer, Integer> insertIndex = scrollTask.sheetsBar.computePosition(scrollTask.tabIndex);
        int leftTabIndex = insertIndex.first;
        // scrollStep starts at 0, so the first tick and rightward ticks measure from the tab after
        // the slot. After a leftward tick the step is negative and the slot's own tab is used.
        if (scrollTask.scrollStep >= 0)
        {
            leftTabIndex++;
        }
        View nextTab = scrollTask.sheetsBar.tabsGroup.getChildAt(leftTabIndex + 1);
        View tab = scrollTask.sheetsBar.tabsGroup.getChildAt(leftTabIndex);
        if (tab != null && nextTab != null)
        {
            // scroll by as much as to scroll a tab in
            scrollTask.scrollStep = nextTab.getLeft() - tab.getLeft();
            // scroll left
            if (scrollTask.scrollLeft)
            {
                // scroll in the left direction
                scrollTask.scrollStep = -scrollTask.scrollStep;
            }

            FrameLayout.LayoutParams lp = scrollTask.sheetsBar.createIndicatorParams(scrollTask.tabIndex);
            // The margins are computed before smoothScrollBy. A step of -120 adds 120 px to the
            // left margin, except at slot 0. A rightward step at the last child slot adds the
            // step.
            if (scrollTask.scrollStep < 0 && insertIndex.first != 0)
            {
                // compensate the scroll for the indicator position
                lp.leftMargin -= scrollTask.scrollStep;
            }
            if (scrollTask.scrollStep > 0 && insertIndex.first == scrollTask.sheetsBar.tabsGroup.getChildCount() - 1)
            {
                // compensate the scroll at the last tab
                lp.leftMargin += scrollTask.scrollStep;
            }

            scrollTask.sheetsBar.scrollView.smoothScrollBy(scrollTask.scrollStep, 0);
            scrollTask.sheetsBar.insertIndicator.setLayoutParams(lp);
        }
    }
}
