package com.qo.android.quickcommon.dragtoolbox.ui;

/**
 * The Drag Toolbox is closed.
 */
public interface ToolboxClosedListener
{
    /**
     * Handler for the drawer closed event.
     */
    void onClosed();
}
