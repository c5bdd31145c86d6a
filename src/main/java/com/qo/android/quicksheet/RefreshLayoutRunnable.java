/*
 * Runnable that asks the quicksheet to post a layout update whenever it is run.
 */
package com.qo.android.quicksheet;

final class RefreshLayoutRunnable implements Runnable
{
    private Quicksheet quicksheet;

    RefreshLayoutRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.postLayoutUpdate();
    }
}
