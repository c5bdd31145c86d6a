/*
 * Runnable posted by ZoomController that makes the owning Quickword's zoom controls visible when
 * run.
 */
package com.qo.android.quickword;

final class ShowPanelRunnable implements Runnable {
    private ZoomController zoomController;

    ShowPanelRunnable(ZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public final void run() {
        zoomController.quickword.getZoomController().setControlsVisible(true);
    }
}
