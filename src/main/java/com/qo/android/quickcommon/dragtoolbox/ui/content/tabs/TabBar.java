/*
 * Tab strip contract: add titled tabs, register listeners, and read selection, titles and height.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

public interface TabBar
{
    public int getSelectedTab();

    public int addTab(String title);

    public void addListener(TabBarListener listener);

    public String getTabTitles();

    public int getTabBarHeight();
}
