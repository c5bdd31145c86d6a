/*
 * Runnable that sets window flag bits 1024 on the given activity when run, but only when it was
 * built with flag 2; any other flag value makes run do nothing.
 */
package com.qo.android.quickpoint;

final class FullScreenTask implements Runnable {
    private Quickpoint activity;

    private int flag;

    FullScreenTask(final Quickpoint activity, final int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (this.flag == 2) {
            // Mask and value are both 1024, so only that bit is switched on and every other window
            // flag is left as it was.
            this.activity.getWindow().setFlags(1024, 1024);
        }
    }
}
