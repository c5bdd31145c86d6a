/*
 * Asks the user to confirm deleting the MxFile list passed in the "files" extra, then runs the
 * deletion through the engine behind a progress dialog. onCreate fills files and shows the
 * confirmation dialog, whose buttons and cancel go to separate listener classes holding this
 * activity. startDelete creates deleteProgress, which showDeleteError later reads for the name of
 * the file that failed, so startDelete must run before showDeleteError. The Cancellable the engine
 * returns is tied to the progress dialog's cancel action.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.qo.android.utils.ViewUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Cancellable;

import java.util.ArrayList;

/**
 * Delete activity.<p>
 * 
 * This activity is in charge of showing an alert dialog to the user asking for a delete confirmation.
 */
public class DeleteActivity extends Activity {

    /**
     * Non-null and non-empty once onCreate passes its check; the first entry names the progress
     * title.
     */
    MxFile[] files;
    /**
     * Created by startDelete; showDeleteError reads the current file name from it.
     */
    DeleteProgressListener deleteProgress;

    /**
     * Show the progress dialog and start deleting the files.
     */
    static void startDelete(final DeleteActivity activity) {
        // The title always names the first file, even when several files are being deleted.
        final String title = activity.getString(R.string.dlg_title_deleting_format, activity.files[0].getName());
        final ProgressAlertDialog progressDialog = new ProgressAlertDialog(activity);
        progressDialog.setTitle(title);
        activity.deleteProgress = new DeleteProgressListener(activity, progressDialog, activity.files[0].getName());
        final DeleteResultListener resultListener = new DeleteResultListener(activity, progressDialog);
        progressDialog.show();
        // The cancel listener is attached after deleteFiles returns because it needs the returned
        // Cancellable; the progress dialog is already showing by then.
        final Cancellable operation =
                MxApplication2.getInstance3().getEngine().deleteFiles(activity.files, resultListener, activity.deleteProgress);
        progressDialog.setOnCancelListener(new DeleteCancelOperationListener(activity, operation));
    }

    /**
     * Show the error dialog for a failed delete.
     */
    static void showDeleteError(final DeleteActivity activity, final Exception e) {
        // The message names the file deleteProgress reports as current, and dismissing the error
        // dialog goes to DeleteDismissListener.
        ErrorDialogs.showError(activity, e,
                activity.getString(R.string.error_could_not_delete_format, activity.deleteProgress.getCurrentName()),
                new DeleteDismissListener(activity));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = null;

        final Intent intent = getIntent();
        final ArrayList<MxFile> filesToDelete = (ArrayList<MxFile>) intent.getSerializableExtra("files");
        // A missing extra and an empty list are treated alike: the activity finishes before any
        // dialog is built.
        if (filesToDelete == null || filesToDelete.size() == 0) {
            Logger2.error("Must pass non-empty ArrayList<MxFile> in serializable extra files");
            finish();
            return;
        } else files = filesToDelete.toArray(new MxFile[filesToDelete.size()]);

        // Set up the dialog.
        String message;
        // One file gives a message with its name; more give the count, e.g. three files fill the
        // multiple-files format with 3.
        if (files.length == 1) message = getString(R.string.dlg_deleting_single_file_format, files[0].getName());
        else message = getString(R.string.dlg_deleting_multiple_files_format, files.length);

        // Create the button listeners.
        final DeleteRetryListener retryDeleteRequest = new DeleteRetryListener(this);
        final DeleteNegativeListener negativeListener = new DeleteNegativeListener(this);
        final DeleteDialogCancelListener cancelListener = new DeleteDialogCancelListener(this);

        // Create and show the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // OK goes to DeleteRetryListener, the cancel button to DeleteNegativeListener, and a
        // back-key or outside cancel to DeleteDialogCancelListener.
        builder.setMessage(message).setPositiveButton(android.R.string.ok, retryDeleteRequest)
               .setNegativeButton(android.R.string.cancel, negativeListener).setOnKeyListener(ViewUtils.getKeyListener())
               .setOnCancelListener(cancelListener).show();
        Logger2.verbose("TESTPOINT: delete confirmation dialog is shown");
    }

    @Override
    public boolean onSearchRequested() {
        // Do nothing
        return false;
    }
}
