/*
 * Hides the zoom controls through the Quicksheet zoom helper, passing false;
 * QuicksheetZoomController posts it on its anchor view when zoom times out.
 */
package com.qo.android.quicksheet;

final class ZoomAnchorRunnable implements Runnable {

    private QuicksheetZoomController zoomController;

    ZoomAnchorRunnable( final QuicksheetZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public final void run() {
        this.zoomController.quicksheet.getZoomHelper().hideControls(false);
    }
}
