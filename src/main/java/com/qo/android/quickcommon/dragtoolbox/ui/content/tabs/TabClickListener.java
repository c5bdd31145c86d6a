/*
 * Click handler fixed to one tab index: when that tab's content view is enabled it selects the tab
 * through TabBarLayout, which updates the indicator and notifies listeners, and logs test points;
 * a disabled content view makes the click do nothing.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.view.View;

import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.logger.Logger2;

public final class TabClickListener implements View.OnClickListener
{
    private final int tabIndex;
    private TabBarLayout tabBar;
    
    public TabClickListener(TabBarLayout bar, int index)
    {
        tabBar = bar;
        tabIndex = index;
    }

    @Override
    public final void onClick(final View v)
    {
        boolean enabled = tabBar.tabGroupView.isTabEnabled(tabIndex);
        if (enabled)
        {
            tabBar.selectTab(tabIndex);
 
            tabBar.selectTab(tabBar.selectedTab);
 
            Logger2.verbose("TESTPOINT: Font-Praragraph tab is clicked");
            Logger2.verbose("TESTPOINT: List of visible views: " + ViewHierarchyDumper.dumpViews());
            Logger2.verbose("TESTPOINT: Toolbox active tab changed:{" + tabBar.indicator.getTitle() + "}");
        }
    }
}
