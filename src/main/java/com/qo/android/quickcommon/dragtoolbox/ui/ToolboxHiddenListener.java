package com.qo.android.quickcommon.dragtoolbox.ui;

/**
 * The Drag Toolbox is hidden.
 */
public interface ToolboxHiddenListener
{
    /**
     * Handler for the drawer becoming hidden.
     */
    void onHidden();
}
