/*
 * Tells the listener about a value set by a single tap, on the UI thread, if the value has not
 * changed since the tap.
 */
package com.qo.android.quickcommon.ui;

final class ValueNotifyRunnable implements Runnable {
    private IncrementClickListener owner;
    private double expectedValue;

    ValueNotifyRunnable(final IncrementClickListener owner, final double expectedValue) {
        this.owner = owner;
        this.expectedValue = expectedValue;
    }

    public final void run() {
        // When a later change has happened, that change posts its own notice, so this one is
        // skipped.
        if (owner.widget.listener != null && expectedValue == owner.widget.value) {
            owner.widget.listener.onIncrement(owner.widget.value);
        }
    }
}
