package com.qo.android.quicksheet;

/**
 * Posted when an undoable action starts: the grid controller closes its editors on the UI thread.
 */
final class ActionStartRunnable implements Runnable
{
    private Quicksheet quicksheet;

    ActionStartRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.workbookController.onActionStart();
    }
}
