/*
 * Reacts to tab bar events for one TabGroupView, reading its content map, state listeners and
 * fragment list directly. On selection it shows the content view mapped to the chosen index, sets
 * every other to GONE so it takes no space, then calls refresh2 on each registered
 * TabStateListener.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.support.v4.app.l;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

public class TabBarListener
{
    private final TabGroupView tabGroup;
    
    TabBarListener(TabGroupView view)
    {
        tabGroup = view;
    }
    
    public void onTabSelected(final int tabIndex)
    {
        Iterator<Map.Entry<Integer, View>> viewTabs = tabGroup.tabViews.entrySet().iterator();
        while (viewTabs.hasNext())
        {
            Map.Entry<Integer, View> tab = viewTabs.next();
            // The Integer key is unboxed here, so this is a numeric comparison, not a reference
            // check.
            if (tab.getKey() == tabIndex)
            {
                View view = tab.getValue();
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                tab.getValue().setVisibility(View.GONE);
            }
        }
        
        Iterator<TabStateListener> listeners = tabGroup.tabListeners.iterator();
        while (listeners.hasNext())
        {
            TabStateListener listener = listeners.next();
            listener.refresh2();
        }
    }

    public void onTabAdded(final int tabIndex)
    {
        Iterator<l> fragments = tabGroup.fragments.iterator();
        while (fragments.hasNext())
        {
            fragments.next();
        }
    }
}
