/*
 * Cancels a running createFile job when its progress dialog is cancelled, then finishes the save
 * activity, reached through the stream task's parent chain. Cancel is called before finish, so the
 * job is told to stop before the activity closes.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancels the task.
 */
final class SaveAsCancelListener implements DialogInterface.OnCancelListener {
    /** The running job */
    private Cancellable task;

    /** The parent */
    private OpenStreamTask parent;

    /** Basic constructor */
    SaveAsCancelListener(OpenStreamTask parent, Cancellable t) {
        this.parent = parent;
        task = t;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        task.cancel();
        parent.parent.state.activity.finish();
    }
}
