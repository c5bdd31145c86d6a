/*
 * Drives SaveActivity's save of several files, one after another. Each successful save advances
 * the activity's fileIndex and starts the next file through the controller, and after the last
 * file the activity finishes with RESULT_OK. On failure it either finishes the activity (for a
 * cancellation) or opens an error dialog, whose choices SaveErrorCallback turns into the next
 * step.
 */
package com.lormelio.mx;

import android.app.Activity;

import java.util.concurrent.CancellationException;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ResultCallback;

/**
 * Result callback.
 */
final class SaveCallback implements ResultCallback {
    final SaveActivityController controller;


    SaveCallback(SaveActivityController controller, SaveActivity activity) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object result) {
        controller.progressDialog.dismiss();
        // Clears the flag that startSave passes on as the overwrite argument, so the next file
        // starts without overwrite.
        controller.busy = false;

        controller.activity.fileIndex++;
        // With three files, completing index 2 moves fileIndex to 3, which ends the activity with
        // RESULT_OK.
        if (controller.activity.fileIndex < controller.activity.files.length) {
            controller.startSave(controller.activity.files[controller.activity.fileIndex], controller.busy);
        } else {
            controller.activity.setResult(Activity.RESULT_OK);
            controller.activity.finish();
        }
    }

    @Override
    public final void onError(Exception e) {
        // the activity may already be finishing
        if (controller.activity.isFinishing()) {
            Logger2.debug("handleError: activity is finished!");
        } else {
            controller.progressDialog.dismiss();
            // A cancellation finishes the activity without setting a result.
            if (e instanceof CancellationException) {
                controller.activity.finish();
            } else {
                Logger2.error("Error saving.", e);
                String errorString = controller.activity.getString(R.string.error_save_could_not_save);
                // True only while a later file remains. With three files, indexes 0 and 1 give
                // true and index 2 gives false.
                boolean retry = controller.activity.fileIndex < controller.activity.files.length - 1;

                ErrorDialogs.showErrorWithChoices(controller.activity, e, errorString, retry, new SaveErrorCallback(this));
            }
        }
    }
}
