package com.qo.android.quicksheet;

/**
 * Posted while a document loads that has an autosaved state: asks the user whether to restore it.
 */
final class AutosaveRestoreRunnable implements Runnable
{
    private Quicksheet quicksheet;

    AutosaveRestoreRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.checkRestoreState();
    }
}
