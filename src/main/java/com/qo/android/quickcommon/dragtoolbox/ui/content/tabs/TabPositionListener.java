package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

/**
 * Clients interested when tabs resize/reposition, implement this interface
 * 
 */
public interface TabPositionListener
{
    /**
     * The tab has been moved or resized
     * 
     * @param width width of tab view
     * @param left left side of tab view
     */
    void updateIndicator(final int width, final int left);
}
