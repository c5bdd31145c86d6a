/*
 * Timer task scheduled by setControlsVisible; after 3000 ms it calls onControlsTimeout on the
 * timer thread, unless the controller has no zoom levels.
 */
package com.qo.android.quickcommon.zoom;

import java.util.TimerTask;

final class ZoomHideTask extends TimerTask {

    private ZoomButtonController controller;

    ZoomHideTask( ZoomButtonController zoomButtonController ) {
        controller = zoomButtonController;
    }

    public final void run() {
        if ( controller.zoomLevels == null ) {
            return;
        }
        controller.zoomLevels.onControlsTimeout();
    }
}
