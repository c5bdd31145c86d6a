/*
 * Runs on the idle Timer's thread, not the UI thread, and returns at once when the controller was
 * built without zoom levels.
 */
package com.qo.android.quickcommon.zoom;

import java.util.TimerTask;

/**
 * Signals a zoom timeout to the zoom levels.
 */
final class ZoomIdleTask extends TimerTask {

    private ZoomButtonController controller;

    ZoomIdleTask( ZoomButtonController zoomButtonController ) {
        controller = zoomButtonController;
    }

    public final void run() {
        if ( controller.zoomLevels == null ) {
            return;
        }

        controller.zoomLevels.onZoomTimeout();
    }
}
