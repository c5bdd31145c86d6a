/*
 * Runnable that asks the quicksheet to refresh its menu whenever it is run.
 */
package com.qo.android.quicksheet;

final class UpdateRunnable implements Runnable
{
    private Quicksheet quicksheet;

    UpdateRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.refreshMenu();
    }
}
