package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.content.Context;
import android.support.v4.app.l;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pairs the TabBar found as tab_group with content views held in tab_content. The content for
 * index i is visible only while tab i is selected.
 */
public class TabGroupView extends LinearLayout
{
    private TabBar tabBar;
    final HashMap<Integer, View> tabViews = new HashMap<Integer, View>();
    final ArrayList<TabStateListener> tabListeners = new ArrayList<TabStateListener>();
    private ViewGroup contentContainer;
    final ArrayList<l> fragments = new ArrayList<l>();

    public TabGroupView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        new ArrayList<Object>();
        new ArrayList<Object>();
        LayoutInflater.from(getContext()).inflate(R.layout.drag_toolbox_content, this);
        contentContainer = (ViewGroup) findViewById(R.id.tab_content);
        // The layout must put a TabBar under this id, or the cast throws.
        tabBar = (TabBar) findViewById(R.id.tab_group);
        // Selections made in the bar switch content visibility through this listener.
        tabBar.addListener(new TabBarListener(this));
        // Click listeners reach isTabEnabled through this back reference.
        if (tabBar instanceof TabBarLayout)
        {
            ((TabBarLayout)tabBar).setTabGroupView(this);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    /**
     * Adds a tab with the given title and its content view. Only the content of the first tab is visible
     * initially.
     *
     * @param title title of the tab
     * @param content content view shown while the tab is selected
     * @return index of the new tab
     */
    public final int addTab(final String title, final View content)
    {
        int tabIndex = tabBar.addTab(title);
        // Just make the first content view the active one
        tabViews.put(tabIndex, content);
        contentContainer.addView(content);
        // Every tab after the first starts GONE, so only tab 0's content shows before any
        // selection.
        if (tabIndex != 0)
        {
            content.setVisibility(View.GONE);
        }
        return tabIndex;
    }
    
    public final int getSelectedTab()
    {
        return tabBar.getSelectedTab();
    }
    
    public final void addTabListener(TabStateListener listener)
    {
        tabListeners.add(listener);
    }
    
    /**
     * Reads the enabled state from the content view. tabIndex must have come from addTab, or get
     * returns null.
     */
    public final boolean isTabEnabled(int tabIndex)
    {
        View tab = tabViews.get(tabIndex);
        return tab.isEnabled();
    }

    public final int getTabBarHeight()
    {
        return tabBar.getTabBarHeight();
    }

    public final String getTabTitles()
    {
        return tabBar.getTabTitles();
    }
}
