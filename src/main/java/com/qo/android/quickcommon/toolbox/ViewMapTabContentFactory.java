/*
 * Supplies tab content for a TabHost by looking up a View under its tag in a private map. A tag
 * with no entry yields null.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public final class ViewMapTabContentFactory implements TabHost.TabContentFactory
{

    private final HashMap<String, View> views = new HashMap<String, View>();

    @Override
    public final View createTabContent( String tag)
    {
        if ( views.containsKey(tag) )
        {
            return views.get(tag);
        }
        return null;
    }

}
