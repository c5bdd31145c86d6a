/*
 * A Runnable that, when run, asks the held Quickpoint to scroll to the shape in the slide view
 * given at construction, passing true.
 */
package com.qo.android.quickpoint;

final class SlideViewRefreshRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private SlideView view;

    SlideViewRefreshRunnable(Quickpoint quickpoint, SlideView view)
    {
        this.quickpoint = quickpoint;
        this.view = view;
    }
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        quickpoint.scrollToShape(view, true);
    }
}
