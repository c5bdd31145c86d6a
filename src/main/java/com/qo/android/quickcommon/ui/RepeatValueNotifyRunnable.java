/*
 * Tells the listener about a value reached by auto-repeat, on the UI thread, after the tick that
 * set it.
 */
package com.qo.android.quickcommon.ui;

final class RepeatValueNotifyRunnable implements Runnable {
    private RepeatTask owner;
    private double expectedValue;

    RepeatValueNotifyRunnable(final RepeatTask owner, final double expectedValue) {
        this.owner = owner;
        this.expectedValue = expectedValue;
    }

    public final void run() {
        // If the value has moved on since the tick, this runnable stays silent and leaves the
        // newer change to report itself.
        if (owner.owner.widget.listener != null && expectedValue == owner.owner.widget.value) {
            owner.owner.widget.listener.onIncrement(owner.owner.widget.value);
        }
    }
}
