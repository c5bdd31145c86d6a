/*
 * Runnable that calls refresh on the Quickpoint activity, unlike RefreshRunnable, which calls
 * refreshDocument.
 */
package com.qo.android.quickpoint;

final class ViewRefreshRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    ViewRefreshRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.refresh();
    }
}
