/*
 * Runnable that calls undo on the Quickpoint activity, the same call UndoMenuCallback makes from
 * the menu.
 */
package com.qo.android.quickpoint;

final class UndoRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    UndoRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.undo();
    }
}
