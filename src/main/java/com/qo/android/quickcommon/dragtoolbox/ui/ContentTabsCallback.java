package com.qo.android.quickcommon.dragtoolbox.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.BackListener;

/**
 * Back listener for the color picker that switches the drawer back to the tab group.
 */
final class ContentTabsCallback implements BackListener
{
    private BaseDragToolbox toolbox;

    /**
     * 
     * @param toolbox BaseDragToolbox.
     */
    ContentTabsCallback(final BaseDragToolbox toolbox)
    {
        this.toolbox = toolbox;
    }

    /**
     * {@inheritDoc}
     * 
     * Switches mode from ColorPicker back to TabGroup.
     */
    @Override
    public final void onBack()
    {
        toolbox.showTabs();
    }
}
