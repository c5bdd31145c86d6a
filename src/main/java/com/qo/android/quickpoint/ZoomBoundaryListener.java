/*
 * Notified when the zoom reaches or leaves the minimum or maximum scale.
 */
package com.qo.android.quickpoint;

public interface ZoomBoundaryListener
{
    void onMinZoomStateChanged(final boolean p0);
    
    void onMaxZoomStateChanged(final boolean p0);
}
