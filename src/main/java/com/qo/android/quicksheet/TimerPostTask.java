/*
 * Runnable posted by DelayedPostTimerTask that sets the document's load state to 2 through that
 * task's sheet.
 */
package com.qo.android.quicksheet;

final class TimerPostTask implements Runnable {

    private DelayedPostTimerTask timer;

    TimerPostTask(DelayedPostTimerTask task) {
        timer = task;
    }

    @Override
    public void run() {
        timer.sheet.getDocument().setLoadState(2);
    }

}
