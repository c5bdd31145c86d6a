/*
 * Runnable that passes a ProgressCounter's current progress to the quicksheet, capping it at 9999
 * so a value of 10000 or more is never sent.
 */
package com.qo.android.quicksheet;

final class ProgressUpdateRunnable implements Runnable
{
    private ProgressCounter counter;

    ProgressUpdateRunnable(ProgressCounter counter)
    {
        this.counter = counter;
    }

    @Override
    public void run()
    {
        counter.quicksheet.setProgress(counter.progress >= 10000 ? 9999 : counter.progress);
    }
}
