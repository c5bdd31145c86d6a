/*
 * Runnable that starts the Quickpoint activity's task runner by calling its execute method.
 */
package com.qo.android.quickpoint;

final class TaskRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    TaskRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.taskRunner.execute();
    }
}
