package com.qo.android.quicksheet;

/**
 * Posted when the toolbox has opened: the screen is laid out again around it.
 */
final class ExpandedRunnable implements Runnable
{
    private Quicksheet quicksheet;

    ExpandedRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.postLayoutUpdate();
    }
}
