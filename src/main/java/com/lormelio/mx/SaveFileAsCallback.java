/*
 * Finishes the save-as flow for the controller. A result Uri becomes the activity's RESULT_OK
 * intent, carrying the MIME type, the chosen name and the saved size. Errors are ignored once the
 * activity is finishing, and a cancellation just finishes it. Any other error shows a choice
 * dialog whose actions go to SaveFileAsErrorActions, which can retry or overwrite through the
 * controller.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.engine.ResultCallback;

import java.util.concurrent.CancellationException;

final class SaveFileAsCallback implements ResultCallback {
    final SaveFileAsController parent;

    SaveFileAsCallback(SaveFileAsController controller, SaveFileAsActivity out) {
        parent = controller;
    }

    @Override
    public final void onResult(final Object resultArg) {
        // The result object is cast to the Uri that becomes the returned data.
        Uri uri = (Uri) resultArg;
            parent.dialog.dismiss();

        Logger2.verbose("TESTPOINT: File is written to sd card");
        Intent result = new Intent();
        result.setDataAndType(uri, parent.activity.mimeType);
        result.putExtra("com.lormelio.mx.saveAsName", parent.saveAsName);
        result.putExtra("com.lormelio.mx.savedSize", parent.activity.savedSize);
        parent.activity.setResult(Activity.RESULT_OK, result);
        parent.activity.finish();

    }

    @Override
    public final void onError(final Exception e) {
        // All error handling is skipped when the activity is already finishing, so no dialog is
        // shown over a closing screen.
        if (parent.activity.isFinishing()) {
            Logger2.debug("handleError: activity is finished!");
            return;
        }
        parent.dialog.dismiss();
        if (e instanceof CancellationException) {
            // If they cancel, there's no need to workflow back; just get out.
            parent.activity.finish();
        } else {
            Logger2.error("Error saving.", e);
            String msgStr = parent.activity.getString(R.string.error_save_could_not_save);
            // The dialog is stored on the activity so its onResume can show it again, and the
            // dismiss listener set below clears it.
            parent.activity.dialog = ErrorDialogs.showErrorWithChoices(parent.activity,
                    e,
                    msgStr,
                    false,
                    new SaveFileAsErrorActions(this));
            // For an invalid-character error, the negative button's label is changed to OK.
            if(e instanceof InvalidFileNameCharacterException) {
                AlertDialog alert = (AlertDialog) parent.activity.dialog;
                Button okButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                okButton.setText(android.R.string.ok);
            }
            parent.activity.dialog.setOnDismissListener(new SaveFileAsDismissListener(this));
        }
    }
}
