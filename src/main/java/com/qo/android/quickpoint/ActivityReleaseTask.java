/*
 * Runnable that, when run, releases the borderLayout of the Quickpoint activity it was given at
 * construction.
 */
package com.qo.android.quickpoint;

final class ActivityReleaseTask implements Runnable {
    private Quickpoint quickpoint;

    ActivityReleaseTask(final Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.borderLayout.release();
    }
}
