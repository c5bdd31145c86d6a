package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

/**
 * Interface that should be implemented by clients wishing to manage their views when a tab containing the views
 * is selected
 *
 */
public interface TabStateListener
{
    /**
     * Called when a tab has been selected
     */
    public void refresh2();
}
