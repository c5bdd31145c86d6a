/*
 * Zoom controller for the Quicksheet activity. It chooses a zoom level table by screen size and
 * passes it, with 3, to the ZoomLevels base. Zoom callbacks then show progress on press,
 * recalculate on update, and on timeout post a ZoomAnchorRunnable on the anchor view to hide the
 * zoom controls.
 */
package com.qo.android.quicksheet;

import android.util.DisplayMetrics;
import android.view.View;

import com.qo.android.quickcommon.zoom.ZoomLevels;

public final class QuicksheetZoomController extends ZoomLevels {

    private static float[] zoomLevels;
    /**
     * Used only when both display dimensions are at most 500 pixels.
     */
    private static final float[] smallScreenZoomLevels = { 1.25f, 1.5625f, 1.875f, 2.5f, 3.125f, 3.75f, 4.375f };

    public QuicksheetZoomController(final Quicksheet context) {
        // zoomLevelsFor is static because it runs as an argument to super, before any instance
        // field can be used.
        super(context, zoomLevelsFor(context), 3);
        this.quicksheet = context;
    }

    private static float[] zoomLevelsFor(final Quicksheet quicksheet) {

        final DisplayMetrics m = new DisplayMetrics();
        quicksheet.getWindowManager().getDefaultDisplay().getMetrics(m);

        final int width = m.widthPixels;
        final int height = m.heightPixels;

        // For example, 480x800 has a height above 500 and gets the default table, while 480x480
        // gets the small-screen table.
        if (width <= 500 && height <= 500) {
            return smallScreenZoomLevels;
        }
        return zoomLevels;
    }

    static {
        final float[] alternativeZoomLevels = { 0.9375f, 1.25f, 1.5625f, 1.875f, 2.5f, 3.125f, 3.75f };
        zoomLevels = new float[] { 1.0f, 1.125f, 1.25f, 1.5f, 1.75f, 2.25f, 2.75f };
    }

    public final void setAnchorView(final View v) {
        anchorView = v;
    }

    private View anchorView;
    final Quicksheet quicksheet;

    @Override
    public final void onZoomPressed() {
        this.quicksheet.showProgress();
    }

    @Override
    public final void onZoomUpdated() {
        quicksheet.recalculate();
    }

    @Override
    public final void onZoomTimeout() {
        // setAnchorView must have been called before a zoom timeout, since post is invoked on
        // anchorView.
        anchorView.post(new ZoomAnchorRunnable(this));
    }

    @Override
    public void onControlsTimeout() {
        // nothing to do here
    }

    @Override
    public void setControlsVisibility(final int value) {

    }
}
