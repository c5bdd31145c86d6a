package com.qo.android.quickcommon.ui;

final class StopRepeatRunnable implements Runnable {
    private RepeatTask owner;

    StopRepeatRunnable(final RepeatTask owner) {
        this.owner = owner;
    }

    /**
     * Runs on the UI thread after the repeat timer was cancelled and closes the onAdjustStart sent
     * by the long click.
     */
    public final void run() {
        if (owner.owner.widget.listener != null) {
            final AdjustmentListener listener = owner.owner.widget.listener;
            listener.onAdjustEnd();
        }
    }
}
