/*
 * Runnable posted by ZoomController that hides the owning Quickword's zoom controls when run.
 */
package com.qo.android.quickword;

final class HidePanelRunnable implements Runnable {
    private ZoomController zoomController;

    HidePanelRunnable(ZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public final void run() {
        zoomController.quickword.getZoomController().setControlsVisible(false);
    }
}
