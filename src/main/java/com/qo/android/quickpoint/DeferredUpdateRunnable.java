/*
 * A Runnable that asks the held Quickpoint's border layout to update when it runs, and touches no
 * other state.
 */
package com.qo.android.quickpoint;

final class DeferredUpdateRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    DeferredUpdateRunnable(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        quickpoint.borderLayout.update();
    }
}
