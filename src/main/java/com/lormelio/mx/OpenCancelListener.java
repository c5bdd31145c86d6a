package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 *
 * Cancel listener for the progress dialog.
 *
 */
final class OpenCancelListener implements DialogInterface.OnCancelListener {
    /** The job being cancelled */
    private Cancellable task;

    /**
     * Basic constructor.
     * @param owner
     * @param t
     */
    OpenCancelListener(final OpenActivity owner, final Cancellable t) {
        task = t;
    }


    @Override
    public final void onCancel(final DialogInterface dialog) {
        task.cancel();
    }


}
