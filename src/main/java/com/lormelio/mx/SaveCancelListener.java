package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancel listener for when a user cancels a save.
 */
final class SaveCancelListener implements DialogInterface.OnCancelListener {
    /** The parent task */
    private OpenStreamTask parent;

    /** To cancel the job */
    private Cancellable task;

    /** Basic constructor */
    SaveCancelListener(OpenStreamTask parent, Cancellable t) {
        this.parent = parent;
        task = t;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        task.cancel();
        parent.parent.state.activity.finish();
    }
}
