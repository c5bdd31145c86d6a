/*
 * Performs one auto-repeat tick on the Timer thread. While the increase button is enabled and
 * pressed, it steps the value and posts a notice. Otherwise it cancels the timer and posts the
 * adjustment end to the UI thread.
 */
package com.qo.android.quickcommon.ui;

import java.util.TimerTask;

final class RepeatTask extends TimerTask {
    final IncrementLongClickListener owner;

    RepeatTask(final IncrementLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Releasing or disabling the button is detected only here, so the repeat ends at the next
        // tick after release.
        if (owner.widget.rightButton.isEnabled() && owner.widget.rightButton.isPressed()) {
            owner.widget.setValue(owner.widget.value + owner.widget.step);
            final double expectedValue = owner.widget.value;
            // The posted notice fires only if no later change has replaced this value.
            owner.widget.rightButton.post(new RepeatValueNotifyRunnable(this, expectedValue));
        } else {
            owner.widget.repeatTimer.cancel();
            owner.widget.rightButton.post(new StopRepeatRunnable(this));
        }
    }
}
