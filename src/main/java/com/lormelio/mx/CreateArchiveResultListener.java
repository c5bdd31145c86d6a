/*
 * Receives the result of the archive-creation operation and routes it. Success closes the screen
 * with RESULT_OK, and cancellation closes it with RESULT_CANCELED. An existing target file offers
 * an overwrite, and other errors are logged and shown.
 */
package com.lormelio.mx;

import android.app.Activity;

import com.qo.logger.Logger2;
import com.lormelio.mx.engine.ResultCallback;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;

import java.util.concurrent.CancellationException;

final class CreateArchiveResultListener implements ResultCallback {

    private CreateArchiveActivity activity;
    private ProgressAlertDialog dialog;

    CreateArchiveResultListener(CreateArchiveActivity activity, ProgressAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {

        this.dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    @Override
    public final void onError(Exception e) {

        // The progress dialog is dismissed first in every error branch, so the overwrite or error
        // dialog appears on its own.
        this.dialog.dismiss();
        if (e instanceof CancellationException) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (e instanceof FileAlreadyExistsException) {
            final String message = ErrorDialogs.getErrorMessage(activity, e, "");
            CreateArchiveActivity.showOverwriteDialog(activity, message);
        } else {
            Logger2.error("Error pasting", e);
            CreateArchiveActivity.showArchiveCreationError(activity, e);
        }

    }

}
