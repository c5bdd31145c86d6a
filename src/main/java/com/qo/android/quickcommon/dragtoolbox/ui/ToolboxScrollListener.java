package com.qo.android.quickcommon.dragtoolbox.ui;

/**
 * The Drag Toolbox is scrolled.
 */
public interface ToolboxScrollListener
{
    /**
     * Handler for the drawer scroll start.
     */
    void onScrollStart();
}
