/*
 * Bridges the engine's download callback to the open flow. A successful result, cast to
 * FileTransferInfo, starts an OpenFileTask on its target file. An error dismisses the activity's
 * progress dialog and finishes the activity only when the error is a cancellation.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.FileTransferInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ResultCallback;

import java.util.concurrent.CancellationException;

/**
 * Handles the result of the file download.
 */
final class OpenResultCallback implements ResultCallback {
    /** The event owner passed into the constructor */
    final OpenActivity activity;

    /**
     * Basic constructor.
     */
    OpenResultCallback(final OpenActivity owner) {
        activity = owner;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onResult(final Object resultArg) {
        FileTransferInfo result = (FileTransferInfo)resultArg;
        MxFile mxFile = result.getTarget();
        new OpenFileTask(this, result, mxFile).execute();
    }

    @Override
    public final void onError(final Exception e)
    {
        activity.progressDialog.dismiss();
        // Any other error leaves the activity open with its dialog dismissed.
        if (e instanceof CancellationException) {
            activity.finish();
        }
    }
}
