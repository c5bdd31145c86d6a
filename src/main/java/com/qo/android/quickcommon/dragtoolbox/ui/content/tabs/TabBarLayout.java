/*
 * Builds a tab strip from two stacked rows: equally weighted tab views, and above them a single
 * indicator view drawn in the active style. Selecting a tab copies its title into the indicator,
 * resizes and moves the indicator over that tab, restores any previously selected tab and makes
 * the new one invisible, then tells every TabBarListener. The selected tab reports its own size
 * changes back here, which schedules a delayed indicator move. Measure and size-change passes
 * reapply the current selection, and a layout pass selects tab 0 if tabs exist but none is
 * selected.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qo.logger.Logger2;

import java.util.ArrayList;

public class TabBarLayout extends FrameLayout implements TabBar, TabPositionListener
{
    private LinearLayout indicatorLayout;
    private LinearLayout tabsLayout;

    /** Tab that is currently selected; -1 means none selected */
    int selectedTab = -1;
    /**
     * Assigned by TabGroupView; TabClickListener reads it to check whether the clicked tab's
     * content is enabled before selecting.
     */
    TabGroupView tabGroupView;
    /**
     * The only view in the active style: tab children stay inactive, and this view is moved over
     * whichever tab is selected.
     */
    TabView indicator;
    /**
     * Titles in the order added, so a title's position equals its tab index.
     */
    private final ArrayList<String> tabTitles = new ArrayList<String>();
    private final ArrayList<TabBarListener> listeners = new ArrayList<TabBarListener>();
    private int tabCount;
    /**
     * Every tab gets the same weight, so tabs share the row width equally.
     */
    private static int tabWeight = 1;

    public TabBarLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        tabsLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams tabViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        tabsLayout.setLayoutParams(tabViewParams);
        addView(tabsLayout);

        indicatorLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams indicatorViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        indicatorLayout.setLayoutParams(indicatorViewParams);
        // Added after the tabs row, so the frame draws it on top of the tabs.
        addView(indicatorLayout);

        // Starts with an empty title; updateActiveTab copies in the selected tab's title.
        indicator = new TabView(getContext(), "", true, this);
        indicatorLayout.addView(indicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no selection (-1) getChildAt returns null, so only selectedTab is rewritten; with a
        // tab selected, old and new tab are the same view, so it is set visible then invisible and
        // the indicator is laid out again.
        updateActiveTab(selectedTab);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateActiveTab(selectedTab);
    }
    
    public final void setTabGroupView(TabGroupView view)
    {
        tabGroupView = view;
    }

    @Override
    public final String getTabTitles()
    {
        // Tabs "A" and "B" give "{A;B;}"; with no tabs the result is "{}".
        StringBuilder builder = new StringBuilder("{");
        for (String title : tabTitles)
        {
            builder.append(title);
            builder.append(";");
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout but selects only once, since selectTab leaves selectedTab
        // non-negative.
        if (selectedTab < 0 && tabsLayout.getChildCount() > 0)
        {
            selectTab(0);
            Logger2.verbose("TESTPOINT: Toolbox active tab changed:{" + indicator.getTitle() + "}");
        }
    }

    @Override
    public final int addTab(final String title)
    {
        // Add 'title' to list of tab titles
        tabTitles.add(title);
        // Create a tab view
        int newTabIndex = tabCount;
        // The index is read before incrementing, so the first tab is 0; the click listener keeps
        // this index for good.
        tabCount++;
        
        TabView tabView = new TabView(getContext(), title, false, this);
        LinearLayout.LayoutParams tabViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        tabViewParams.weight = tabWeight;
        tabView.setLayoutParams(tabViewParams);
        tabView.setOnClickListener(new TabClickListener(this, newTabIndex));
        tabsLayout.addView(tabView);
        
        ((TabView)tabsLayout.getChildAt(tabsLayout.getChildCount() - 1)).setActive(false);
        
        if(tabsLayout.getChildCount() > 1)
        {
            TabView currTab = (TabView)tabsLayout.getChildAt(tabsLayout.getChildCount() - 2);
            View dividerView = tabsLayout.getChildAt(tabsLayout.getChildCount() - 2);
            currTab.setActive(false);
            
        }
         
        // Listeners hear about the tab only after its view is in the row.
        notifyTabAdded(newTabIndex);
        return newTabIndex;
    }

    private void notifyTabAdded(final int tabIndex)
    {
        for (TabBarListener listener : listeners)
        {
            listener.onTabAdded(tabIndex);
        }
    }

    public final void selectTab(final int tabIndex)
    {
        // Runs before the listeners, so getSelectedTab already returns tabIndex inside their
        // callbacks.
        updateActiveTab(tabIndex);
        // Notify Listeners
        for (TabBarListener listener : listeners)
        {
            listener.onTabSelected(tabIndex);
        }
    }

    @Override
    public final int getSelectedTab()
    {
        return selectedTab;
    }

    private void updateActiveTab(final int newActiveIndex)
    {
        // getChildAt returns null for an index outside the children, including -1, which skips
        // both blocks below but still stores the index.
        TabView newActiveTab = (TabView) tabsLayout.getChildAt(newActiveIndex);
        // This class only ever sets tab children inactive, so this block runs on every call with
        // an existing index.
        if (newActiveTab != null && !newActiveTab.isActive())
        {
            // There was already an active tab
            if (selectedTab >= 0)
            {
                TabView currentActiveTab = (TabView) tabsLayout.getChildAt(selectedTab);
                currentActiveTab.setVisibility(View.VISIBLE);
                // The old tab stops reporting size changes, so only the selected tab moves the
                // indicator.
                currentActiveTab.setScrollListener(null);
                // Hidden because the indicator covers it; on the very first selection selectedTab
                // is still -1, so this waits for the next measure or size change, which repeats
                // the call with the same index.
                newActiveTab.setVisibility(View.INVISIBLE);
            }
            indicator.setTitle(newActiveTab.getTitle());
            indicator.setActive(true);
            Logger2.verbose("TESTPOINT: Active format tab: " + indicator.getTitle());
            layoutIndicator(newActiveTab.getWidth(), newActiveTab.getLeft(), isFirstTab(newActiveTab),
                isLastTab(newActiveTab));

        }
        if (newActiveTab != null)
        {
            // Set on every call, so the selected tab's later resizes reach updateIndicator.
            newActiveTab.setScrollListener(this);
        }
        // Make this tab active
        selectedTab = newActiveIndex;
    }

    /**
     * Widens the indicator by 4 px in every case and shifts it so the extra width falls outside
     * the tab: right for the first tab, left for the last, 2 px each side otherwise. A middle tab
     * with width 100 and left 200 gives width 104 and left margin 198; a lone tab is both first
     * and last and takes the first branch.
     */
    final void layoutIndicator(final int width, final int left, final boolean first, final boolean last)
    {
        LinearLayout.LayoutParams tabViewParams = (LinearLayout.LayoutParams)indicator.getLayoutParams();
        if (first)
        {
            int widerWidth = width + 4;
            int paddedLeft = left;
            tabViewParams.leftMargin = paddedLeft;
            tabViewParams.width = widerWidth;
        }
        else if (last)
        {
            int widerWidth = width + 4;
            int paddedLeft = left - 4;
            tabViewParams.leftMargin = paddedLeft;
            tabViewParams.width = widerWidth;
        }
        else
        {
            int widerWidth = width +4;
            int paddedLeft = left - 2;
            tabViewParams.leftMargin = paddedLeft;
            tabViewParams.width = widerWidth;
        }
        // Reassigning the params triggers a new layout with the changed margin and width.
        indicator.setLayoutParams(tabViewParams);
    }

    @Override
    public final void updateIndicator(final int width, final int left)
    {
        // First/last flags are worked out now from the selected tab; width and left come from that
        // tab's own size change.
        TabView currentActiveTab = (TabView) tabsLayout.getChildAt(selectedTab);
        // Lay the indicator out a little later instead of during the current size change
        Handler h = new Handler();
        h.postDelayed(new IndicatorLayoutTask(this, width, left, isFirstTab(currentActiveTab),
            isLastTab(currentActiveTab)), 50);
    }

    @Override
    public final void addListener(final TabBarListener listener)
    {
        listeners.add(listener);
    }

    private boolean isFirstTab(final TabView vw)
    {
        // Compares with equals against the first child; a null view or an empty row gives false.
        if (tabsLayout.getChildCount() <= 0 || !tabsLayout.getChildAt(0).equals(vw))
        {
            return false;
        }
        return true;
    }

    private boolean isLastTab(final TabView vw)
    {
        if (tabsLayout.getChildCount() <= 0 || !tabsLayout.getChildAt(tabsLayout.getChildCount() - 1).equals(vw))
        {
            return false;
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Moves the indicator at once using the selected tab's current width and left; with
        // nothing selected only the indicator's style is reapplied.
        TabView currentActiveTab = (TabView) tabsLayout.getChildAt(selectedTab);
        indicator.setActive(true);
        if (currentActiveTab != null)
        {
            layoutIndicator(currentActiveTab.getWidth(), currentActiveTab.getLeft(), isFirstTab(currentActiveTab),
                isLastTab(currentActiveTab));
        }
    }

    @Override
    public final int getTabBarHeight()
    {
        // The frame's current height, which is 0 before it has been laid out.
        return getHeight();
    }
}
