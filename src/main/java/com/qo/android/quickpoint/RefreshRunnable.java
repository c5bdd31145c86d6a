/*
 * Runnable that asks the Quickpoint activity to refresh its document; all the work happens in
 * refreshDocument.
 */
package com.qo.android.quickpoint;

final class RefreshRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    RefreshRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.refreshDocument();
    }
}
