package com.qo.android.quickcommon.dragtoolbox.ui;

/**
 * The Drag Toolbox is shown.
 */
public interface ToolboxShownListener
{
    /**
     * Handler for the drawer becoming visible.
     */
    void onShown();
}
