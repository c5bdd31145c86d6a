/*
 * Runs on the UI thread for a HideViewsTask and hides each non-null view still in the task's list;
 * visibility 8 is View.GONE.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class HideViewsRunnable implements Runnable
{
    private HideViewsTask task;
    
    HideViewsRunnable(final HideViewsTask task) {
        super();
        this.task = task;
    }
    
    @Override
    public final void run() {
        for (final View view : this.task.views) {
            if (view != null) {
                this.task.owner.postVisibility(view, 8);
            }
        }
    }
}
