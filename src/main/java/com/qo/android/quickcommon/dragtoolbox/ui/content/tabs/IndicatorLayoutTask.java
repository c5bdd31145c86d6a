/*
 * Deferred indicator placement: captures a tab's width, left edge and first/last flags when
 * created, then passes them unchanged to TabBarLayout.layoutIndicator when run, as after
 * updateIndicator posts it.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

public final class IndicatorLayoutTask implements Runnable
{
    private boolean isFirst;
    private boolean isLast;
    private int width;
    private int left;
    private TabBarLayout tabBar;

    public IndicatorLayoutTask(TabBarLayout bar, int theWidth, int theLeft, boolean first, boolean last)
    {
        tabBar = bar;
        width = theWidth;
        left = theLeft;
        isFirst = first;
        isLast = last;
    }

    @Override
    public final void run()
    {
        tabBar.layoutIndicator(width, left, isFirst, isLast);
    }
}
