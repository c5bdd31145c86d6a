package com.qo.android.quickcommon.dragtoolbox.ui;

/**
 * The Drag Toolbox is opened.
 */
public interface ToolboxOpenedListener
{
    /**
     * Handler for the drawer opened event.
     */
    void onOpened();
}
