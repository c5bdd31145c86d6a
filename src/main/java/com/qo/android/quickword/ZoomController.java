/*
 * Feeds ZoomLevels one of two zoom tables, normal or wide, and keeps a saved index and zoom value
 * for each. switchLevels stores the active table's index and zoom and restores the other's before
 * swapping tables. In continuous mode the zoom index comes from the layout manager. Zoom updates
 * are applied to the page control, and timeouts post runnables that hide or show the zoom
 * controls.
 */
package com.qo.android.quickword;

import com.qo.android.quickcommon.zoom.ZoomLevels;
import com.qo.android.quickword.cursor.PageDrawDelegate;

public final class ZoomController extends ZoomLevels {
    private static final float[] zoomLevels = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    private static final float[] wideZoomLevels = new float[]{0.35f, 0.5f, 0.75f, 1.0f, 1.5f, 2.0f, 4.0f};
    /**
     * Index 5, which is 1.75 in the normal table.
     */
    public static final int defaultZoomIndex = zoomLevels.length - 2;
    private boolean locked = false;
    Quickword quickword;
    private PageControl pageControl;
    /**
     * Saved normal-table index and zoom while the wide table is active.
     */
    private int zoomIndex2 = defaultZoomIndex;
    /**
     * Saved wide-table index and zoom while the normal table is active; they start at index 0 and
     * 0.35.
     */
    private int savedZoomIndex = 0;
    private float zoomValue = zoomLevels[defaultZoomIndex];
    private float wideZoomValue = wideZoomLevels[0];

    public ZoomController(Quickword quickword, PageControl pageControl, boolean pageLayoutMode) {
        // Page layout mode starts on the wide table at index 0, otherwise on the normal table at
        // index 5.
        super(quickword, pageLayoutMode ? wideZoomLevels : zoomLevels,
                pageLayoutMode ? 0 : defaultZoomIndex);

        this.quickword = quickword;
        this.pageControl = pageControl;
    }

    @Override
    public final int getZoomIndex() {
        if (!pageControl.isContinuousMode()) {
            return super.getZoomIndex();
        } else {
            if (pageControl.getLayoutManager() != null) {
                return ((PageDrawDelegate) pageControl.getLayoutManager()).getZoomIndex();
            }
            return 0;
        }
    }

    // Saves the current level set's state and restores the other set's.
    public final void switchLevels(boolean wideMode) {

        if (wideMode) {
            this.zoomIndex2 = getZoomIndex();
            this.zoomValue = this.currentZoom;
            setZoomIndex(savedZoomIndex);
            this.currentZoom = wideZoomValue;
            setLevels(wideZoomLevels);
        } else {
            savedZoomIndex = getZoomIndex();
            wideZoomValue = this.currentZoom;
            setZoomIndex(this.zoomIndex2);
            this.currentZoom = zoomValue;
            setLevels(zoomLevels);
        }
    }

    public static float getMaxZoom2() {
        // Scales the wide table's ends by density, e.g. 4.0 × 2 = 8.0 at density 2.
        return wideZoomLevels[wideZoomLevels.length - 1] * density;
    }

    public static float getMinZoom2() {
        return wideZoomLevels[0] * density;
    }

    @Override
    public final void onZoomPressed() {
    }

    @Override
    public final void onZoomUpdated() {
        pageControl.applyZoom();
    }

    @Override
    public final void setControlsVisibility(int visibility) {
        pageControl.emptyHookA();
    }

    @Override
    public final void onZoomTimeout() {
        pageControl.post(new HidePanelRunnable(this));
    }

    @Override
    public final void onControlsTimeout() {
        pageControl.post(new ShowPanelRunnable(this));
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return locked;
    }
}
