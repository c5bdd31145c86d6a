/*
 * Deferred step that refreshes the Quickpoint activity's shape editor, then its menu, then its
 * title, in that order.
 */
package com.qo.android.quickpoint;

final class FinishSetupRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    FinishSetupRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.refreshShapeEditor();
        this.quickpoint.refreshMenu();
        this.quickpoint.updateTitle();
    }
}
