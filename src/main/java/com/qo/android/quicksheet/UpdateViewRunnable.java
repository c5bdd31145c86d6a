/*
 * Runnable that asks the quicksheet to refresh its state each time it is run.
 */
package com.qo.android.quicksheet;

final class UpdateViewRunnable implements Runnable
{
    private Quicksheet quicksheet;

    UpdateViewRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.refreshState();
    }
}
