/*
 * Notified of each zoom change with the old scale, the new scale and a flag.
 */
package com.qo.android.quickpoint;

public interface ZoomChangeListener
{
    void onZoomScaleChanged(final float p0, final float p1, final boolean p2);
}
