/*
 * Connects the engine's delete progress callbacks to a progress dialog and to error dialogs for
 * DeleteActivity. onProgress sets the bar's total, and onItemStarted and onItemProgress update the
 * title, message and position for each item. onError builds a dialog whose buttons hand the user's
 * choice back to the RecoverableError. currentName is seeded by the constructor and replaced on
 * each item, so an error message names the item started last.
 */
package com.lormelio.mx;

import android.app.AlertDialog;

import com.qo.android.utils.ViewUtils;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.DeleteDueRestrictionException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.OpenInMdvException;

final class DeleteProgressListener implements ProgressListener {

    private DeleteActivity activity;

    private final ProgressAlertDialog progressDialog;
    private String currentName;

    public DeleteProgressListener(DeleteActivity activity, ProgressAlertDialog progressDialog, String currentName) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.currentName = currentName;
    }

    @Override
    public final void onProgress(long max) {
        // The long total is narrowed to int, the type of the dialog's range.
        this.progressDialog.setMax((int) max);
    }

    @Override
    public final void onError(RecoverableError recoverableError) {

        final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(activity);

        errorDialogBuilder.setTitle(R.string.dlg_title_generic_error);
        // Restriction and file-in-use errors get a fixed message naming the item, with their own
        // listener classes. Any other error takes its text from ErrorDialogs and may add a Retry
        // button.
        if (recoverableError.getError() instanceof DeleteDueRestrictionException
                || recoverableError.getError() instanceof OpenInMdvException) {

            errorDialogBuilder.setTitle(activity.getString(R.string.dlg_title_error_can_not_copy_folders_on_gdrive));

            String msg;
            if (recoverableError.getError() instanceof OpenInMdvException) {
                msg = String.format(activity.getString(R.string.file_in_use_format), currentName);
            } else {
                msg = String.format(activity.getString(R.string.error_could_not_delete_due_restriction_format), currentName);
            }

            errorDialogBuilder.setMessage(msg);

            // With more than one file, the user may skip this one or cancel the delete; with a
            // single file there is nothing to skip, so only OK is offered.
            if (activity.files.length > 1) {
                errorDialogBuilder.setPositiveButton(R.string.button_skip,
                        new DeleteRecoverableErrorSkipListener(this, recoverableError));
                errorDialogBuilder.setNegativeButton(android.R.string.cancel,
                        new RecoverableErrorClickListener(this, recoverableError));
            } else {
                errorDialogBuilder.setNegativeButton(android.R.string.ok, new RecoverableErrorConfirmListener(this, recoverableError));
            }
            errorDialogBuilder.setOnCancelListener(new RecoverableErrorCancelListener(this, recoverableError));
        } else {
            final String dialogMessage = String.format(activity.getString(R.string.error_could_not_delete_format), currentName);
            final String message = ErrorDialogs.getErrorMessage(activity,
                    recoverableError.getError(), dialogMessage);
            errorDialogBuilder.setMessage(message);

            if (activity.files.length > 1) {
                errorDialogBuilder.setPositiveButton(R.string.button_skip,
                        new DeleteErrorSkipListener(this, recoverableError));
                errorDialogBuilder.setNegativeButton(android.R.string.cancel,
                        new DeleteErrorCancelListener(this, recoverableError));
            } else {
                errorDialogBuilder.setNegativeButton(android.R.string.ok,
                        new DeleteErrorOkListener(this, recoverableError));
            }

            // Only MxCommException adds the neutral Retry button; other errors get just skip and
            // cancel, or OK.
            if (recoverableError.getError() instanceof MxCommException) {
                errorDialogBuilder.setNeutralButton(R.string.qo_button_retry,
                        new DeleteErrorRetryListener(this, recoverableError));
            }
            errorDialogBuilder.setOnCancelListener(new DeleteErrorDialogCancelListener(this, recoverableError));
        }

        // Both kinds of error dialog get the shared key listener from ViewUtils before they are
        // shown.
        errorDialogBuilder.setOnKeyListener(ViewUtils.getDialogKeyListener());
        errorDialogBuilder.show();
    }

    @Override
    public final void onFinished(boolean indeterminate) {
        // Only switches the bar's indeterminate mode; the dialog is not dismissed here.
        this.progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public final void onItemStarted(String displayName, long totalWork) {
        this.currentName = displayName;
        final String deletingTitle = activity.getString(
                R.string.dlg_title_deleting_format, displayName);
        this.progressDialog.setTitle(deletingTitle);

        // The message pairs totalWork with the dialog's max, the total set through setMax; the
        // current progress is not shown.
        final String progressFormat = activity.getString(R.string.progress_deleting_format,
                Long.valueOf(totalWork), Integer.valueOf(progressDialog.getMax()));
        this.progressDialog.setMessage(progressFormat);

        // Example: after setMax(10), onItemStarted("a.txt", 3) titles the dialog for a.txt and
        // sets the bar to 3 of 10.
        this.progressDialog.setProgress((int) totalWork);
    }

    @Override
    public final void onItemProgress(String displayName, long p, long workSoFar) {
        // Forwards p as the item's totalWork, so the bar position comes from p and workSoFar is
        // ignored.
        onItemStarted(displayName, p);
    }

    public final String getCurrentName() {
        // Name of the item started most recently, or the constructor's value before any item has
        // started.
        return currentName;
    }

}
