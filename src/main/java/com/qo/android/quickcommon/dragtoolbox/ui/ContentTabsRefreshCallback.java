/*
 * Back listener for the numbering panel. On back it calls the toolbox's refreshTabs, which makes
 * the tab group the only visible content in the drawer.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.BackListener;

final class ContentTabsRefreshCallback implements BackListener
{
    private BaseDragToolbox toolbox;

    /**
     * 
     * @param toolbox BaseDragToolbox.
     */
    ContentTabsRefreshCallback(final BaseDragToolbox toolbox)
    {
        this.toolbox = toolbox;
    }

    /**
     * {@inheritDoc}
     * 
     * Switches back to the TabGroup.
     */
    @Override
    public final void onBack()
    {
        toolbox.refreshTabs();
    }
}
