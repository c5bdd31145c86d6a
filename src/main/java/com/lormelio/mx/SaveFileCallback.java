/*
 * Ends the plain save flow driven by SaveFileController. On success the progress dialog is closed,
 * and the activity returns RESULT_OK with the destination Uri and MIME type plus the name and size
 * stored in the controller state. On error nothing happens if the activity is finishing, and a
 * cancellation finishes it. Any other error shows a choice dialog whose actions go to
 * SaveFileErrorActions.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ResultCallback;

import java.util.concurrent.CancellationException;

/**
 * Processes return data from a file save.
 */
final class SaveFileCallback implements ResultCallback {
    /** Event owner */
    final SaveFileController state;

    /**
     * Basic constructor.
     * @param saveFileController
     * @param out
     */
    SaveFileCallback(final SaveFileController saveFileController, final SaveFileActivity out) {
        state = saveFileController;
    }

    @Override
    public final void onResult(final Object resultArg) {
        // The result object is unused; the name and size returned are read from the controller
        // state that SaveFileLoadTask filled in.
        state.progressDialog.dismiss();

        Intent result = new Intent();
        result.putExtra("com.lormelio.mx.saveAsName", state.name);
        result.putExtra("com.lormelio.mx.savedSize", state.size);
        result.setDataAndType(state.activity.destinationUri, state.activity.destinationMimeType);
        state.activity.setResult(Activity.RESULT_OK, result);

        Logger2.verbose("TESTPOINT: File is written to sd card");
        state.activity.finish();
    }

    @Override
    public final void onError(final Exception e) {
        if (state.activity.isFinishing()) {
            Logger2.debug("handleError: activity is finished!");
            return;
        }
        state.progressDialog.dismiss();
        if (e instanceof CancellationException) {
            // If they cancel, there's no need to workflow back; just get out.
            state.activity.finish();
        } else {
            Logger2.error("Error saving.", e);
            String msgStr = state.activity.getString(R.string.error_save_could_not_save);
            // The returned dialog is not kept, so nothing in this flow redisplays it on resume.
            ErrorDialogs.showErrorWithChoices(state.activity,
                    e,
                    msgStr,
                    false,
                    new SaveFileErrorActions(this));
        }
    }
}
