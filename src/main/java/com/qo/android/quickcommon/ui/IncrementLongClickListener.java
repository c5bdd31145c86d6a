/*
 * Starts auto-repeat when the increase button is long pressed. It replaces any running timer,
 * tells the listener an adjustment began, and schedules a RepeatTask every repeatDelay
 * milliseconds.
 */
package com.qo.android.quickcommon.ui;

import android.view.View;

import java.util.Timer;

final class IncrementLongClickListener implements View.OnLongClickListener {
    final QOAdjustmentWidget widget;

    IncrementLongClickListener(final QOAdjustmentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onLongClick(final View v) {
        // Cancelling the old timer stops two repeat timers from stepping the value at once.
        if (widget.repeatTimer != null) {
            widget.repeatTimer.cancel();
            widget.repeatTimer.purge();
        }
        if (widget.listener != null) {
            final AdjustmentListener listener = widget.listener;
            // StopRepeatRunnable pairs this with onAdjustEnd when the repeat stops.
            listener.onAdjustStart();
        }

        widget.repeatTimer = new Timer();
        // The same delay is used before the first tick and between ticks, 200 ms by default.
        // Returning true consumes the long press, so no click follows it.
        widget.repeatTimer.schedule(new RepeatTask(this), widget.repeatDelay, widget.repeatDelay);
        return true;
    }
}
