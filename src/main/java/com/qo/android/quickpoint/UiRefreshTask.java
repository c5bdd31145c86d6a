/*
 * Runnable that, each time it runs, refreshes the scroll view of the Quickpoint instance it was
 * built with.
 */
package com.qo.android.quickpoint;

final class UiRefreshTask implements Runnable
{
    private Quickpoint quickpoint;

    UiRefreshTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        quickpoint.scrollView.refresh();
    }
}
