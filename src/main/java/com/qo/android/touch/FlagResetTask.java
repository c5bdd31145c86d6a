/*
 * Timer task that, when run, clears the zooming flag of the ZoomTouchState it was created for.
 */
package com.qo.android.touch;

import java.util.TimerTask;

final class FlagResetTask extends TimerTask {
    private ZoomTouchState owner;

    FlagResetTask(ZoomTouchState zoomTouchState) {
        owner = zoomTouchState;
    }

    @Override
    public final void run() {
        owner.zooming = false;
    }

}
