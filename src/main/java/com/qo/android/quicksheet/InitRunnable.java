/*
 * Runnable that asks the quicksheet to set up its sheets bar when it runs.
 */
package com.qo.android.quicksheet;

final class InitRunnable implements Runnable
{
    private Quicksheet quicksheet;

    InitRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.initSheetsBar();
    }
}
