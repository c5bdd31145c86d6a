/*
 * Receives the result of the delete operation. On success it returns the deleted files to the
 * caller and drops each one from the app clipboard. On cancellation it only finishes, and on other
 * errors it logs the error and shows an error dialog.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;

import com.qo.logger.Logger2;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

final class DeleteResultListener implements ResultCallback<MxFile[]> {
    private DeleteActivity activity;
    private ProgressAlertDialog dialog;

    DeleteResultListener(DeleteActivity activity, ProgressAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(MxFile[] files) {

        this.dialog.dismiss();

        // The files are copied into an ArrayList, which is Serializable, so that they can go into
        // the Intent extra "files".
        ArrayList<MxFile> deletedFiles = new ArrayList<MxFile>(Arrays.asList(files));

        Intent result = new Intent();
        result.putExtra("files", deletedFiles);
        // Removing each deleted file keeps the clipboard from holding entries for files that no
        // longer exist.
        for (MxFile file : files) {
            MxApplication2.getInstance3().getClipboard().remove(file);
        }

        this.activity.setResult(Activity.RESULT_OK, result);

        Logger2.verbose("TESTPOINT: file deleted");

        activity.finish();
    }

    @Override
    public final void onError(Exception e) {
        this.dialog.dismiss();
        if (e instanceof CancellationException) {
            activity.finish();
        } else {
            Logger2.error("Error deleting", e);
            DeleteActivity.showDeleteError(activity, e);
        }

    }

}
