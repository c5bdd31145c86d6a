/*
 * Pastes the clipboard's files into a destination folder and shows progress and errors along the
 * way. start packs the destination and optional restrictions into an intent, and onCreate reads
 * them back. onCreate then builds a progress dialog and a ProgressReporter and hands the files to
 * the engine's copyFiles, whose result goes to PasteCallback. The activity is the reporter's error
 * handler, so each recoverable error arrives in handleError, which picks a dialog by exception
 * type and ties its buttons to listeners holding that error. Cancelling the progress dialog
 * cancels the engine's Cancellable.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.CopyDueRestrictionException;
import com.lormelio.mx.exceptions.CopyDueServerErrorException;
import com.lormelio.mx.exceptions.CopyDueSizeRestrictionException;
import com.lormelio.mx.exceptions.CopyFolderToGDriveException;
import com.lormelio.mx.exceptions.OpenInMdvException;

import java.io.Serializable;

/**
 * An activity to paste files in the clipboard to the specified destination folder.
 */
public class PasteActivity extends Activity implements RecoverableErrorHandler {
    private Uri destination;
    private MxFile[] files;
    /**
     * Stays null when the intent has no restrictions extra, and is handed to copyFiles that way.
     */
    private String[] restrictions;

    /**
     * Pastes the clipboard into destination, within the given restrictions of that folder (may be
     * null). The result comes back to activity with request code 10.
     */
    public static void start(Activity activity, Uri destination, String[] restrictions) {
        Intent intent = new Intent(activity, PasteActivity.class);
        // The Uri travels as a String and is parsed back in onCreate; toString is called on
        // destination, so it must not be null.
        intent.putExtra("destination", destination.toString());
        if (restrictions != null) {
            intent.putExtra("com.lormelio.android.Restrictions", restrictions);
        }
        // Request code 10 lets the calling activity tell the paste result apart from its other
        // results.
        activity.startActivityForResult(intent, 10);
    }

    static void showPasteError(PasteActivity activity, Exception e, String message) {
        ErrorDialogs.showError(activity, e, message, new PasteDismissListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destination = null;
        String destString = getIntent().getStringExtra("destination");
        // Without a destination there is nothing to paste into, so the caller gets
        // RESULT_CANCELED.
        if (destString == null) {
            Logger2.error("Must pass destination URI in String extra destination");
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else {
            Serializable restrictionsExtra = getIntent().getSerializableExtra("com.lormelio.android.Restrictions");
            if(restrictionsExtra != null)
                restrictions = (String[])restrictionsExtra;
            destination = Uri.parse(destString);
        }

        // files is read once here; handleError later uses its length to decide whether skipping
        // one file makes sense.
        files = MxApplication2.getInstance3().getClipboard().getFiles();

        Clipboard clipboard = MxApplication2.getInstance3().getClipboard();

        int titleFormatId;
        if (clipboard.isMove()) {
            titleFormatId = R.string.dlg_moving_file_format;
        } else {
            titleFormatId = R.string.dlg_copying_file_format;
        }

        // The placeholder is filled with an empty string until the reporter puts an item name in
        // the title.
        final String title = String.format(getString(titleFormatId), "");


        final ProgressAlertDialog progressDialog = new ProgressAlertDialog(this);
        progressDialog.setTitle(title);
        PasteCallback pasteResult = new PasteCallback(this, progressDialog, clipboard);
        // Passing this activity as the last argument routes every engine error to handleError
        // instead of the reporter's generic dialog.
        ProgressReporter pasteProgressListener = new ProgressReporter(this,
    progressDialog,
    titleFormatId,
    R.string.progress_format,
    R.string.error_paste_could_not_paste,
    R.string.progress_format_indeterminate,
    this);

        progressDialog.show();

        // Guards files[0]; with an empty clipboard the dialog keeps its plain title.
        if (files.length > 0) {
            // Set the progress dialog to busy while it calculates the total number of bytes.
            pasteProgressListener.onProgress(-1);
            // A total of -1 makes the dialog indeterminate while sizes are being counted, and the
            // first file's name shows at once with 0 bytes done.
            pasteProgressListener.onItemStarted(files[0].getName(), 0);
        }

        // The clipboard's move flag decides whether the engine copies or moves the files.
        Cancellable c = MxApplication2.getInstance3().getEngine().copyFiles(files,
    destination, restrictions, clipboard.isMove(), pasteResult, pasteProgressListener);

        // Set after copyFiles so the listener can hold the Cancellable it returned.
        progressDialog.setOnCancelListener(new PasteCancelListener(this, c));
    }

    @Override
    public final void handleError(RecoverableError error) {
        final Exception ex = error.getError();
        if (ex instanceof CopyDueServerErrorException){
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.dlg_title_generic_error);
            String fileName = ((CopyDueServerErrorException)ex).getFileName();
            String serverError = ex.getMessage();
            String errorFormat = getString(R.string.error_can_not_copy_due_server_error);
            String errorMessage = String.format(errorFormat, fileName, serverError);
            dialogBuilder.setMessage(errorMessage);

            // With a single file there is nothing else to go on to, so only OK is offered; several
            // files get Skip and Cancel instead.
            if (files != null && files.length == 1) {
                dialogBuilder.setNegativeButton(android.R.string.ok, new PasteErrorOkListener(this, error));
            } else {
                addSkipOptions(error, dialogBuilder);
            }
            dialogBuilder.setOnCancelListener(new PasteRecoverableCancelListener(this,  error));
            dialogBuilder.show();
        } else if(ex instanceof CopyDueRestrictionException
                || ex instanceof CopyDueSizeRestrictionException
                || ex instanceof CopyFolderToGDriveException
                || ex instanceof OpenInMdvException) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // All four restriction-type errors share this title; only the message differs.
            dialogBuilder.setTitle(R.string.dlg_title_error_can_not_copy_folders_on_gdrive);
            String message;
            // The move flag picks between move and copy wording for the restriction messages.
            final boolean isMove = MxApplication2.getInstance3().getClipboard().isMove();
            if(ex instanceof CopyDueRestrictionException) {
                CopyDueRestrictionException restrictionEx = (CopyDueRestrictionException)ex;
                String errorFormat;
                if(isMove)
                    errorFormat = getString(R.string.error_can_not_move_due_restriction_format);
                else
                    errorFormat = getString(R.string.error_can_not_copy_due_restriction_format);
                message = String.format(errorFormat, restrictionEx.getFileName());
            } else if(ex instanceof OpenInMdvException) {
                dialogBuilder.setTitle(getString(R.string.dlg_title_error_can_not_copy_folders_on_gdrive));
                message = String.format(getString(R.string.file_in_use_format), ((OpenInMdvException)ex).getFileName());
            } else if(ex instanceof CopyFolderToGDriveException) {
                String errorFormat = getString(R.string.error_can_not_copy_folders_on_gdrive);
                message = String.format(errorFormat, ((CopyFolderToGDriveException)ex).getFileName());
            } else {
                CopyDueSizeRestrictionException restrictionEx = (CopyDueSizeRestrictionException)ex;
                String errorFormat;
                if(isMove)
                    errorFormat = getString(R.string.error_can_not_move_due_size_restriction_format);
                else
                    errorFormat = getString(R.string.error_can_not_copy_due_size_restriction_format);
                message = String.format(errorFormat, restrictionEx.getFileName());
            }

            dialogBuilder.setMessage(message);

            // Skip is offered for several files, or for a single folder that raised
            // OpenInMdvException; any other single file gets only OK.
            if (files.length > 1) {
                addSkipOptions(error, dialogBuilder);
            } else {
                if ( files[0].isDirectory() && ex instanceof OpenInMdvException){
                    addSkipOptions(error, dialogBuilder);
                } else {
                    dialogBuilder.setNegativeButton(android.R.string.ok, new PasteRecoverableOkListener(this, error));
                }
            }
            dialogBuilder.setOnCancelListener(new PasteErrorCancelListener(this, error));
            dialogBuilder.show();
        } else {
            Logger2.verbose("TESTPOINT: overwrite dialog is shown");
            String message = getString(R.string.error_paste_could_not_paste);
            // Every other error gets the generic dialog with choices; the flag is true only when
            // more than one file is being pasted.
            ErrorDialogs.showErrorWithChoices(this, ex, message, (files.length > 1),
                    new PasteRecoverableCallback(this, error));
        }
    }

    /**
     * Puts Skip on the positive button and Cancel on the negative, each listener holding the error
     * so the engine learns which way to go.
     */
    private void addSkipOptions(RecoverableError error,
            final AlertDialog.Builder dialogBuilder) {
        dialogBuilder.setPositiveButton(R.string.button_skip, new PasteRecoverableRetryListener(this, error));
        dialogBuilder.setNegativeButton(android.R.string.cancel, new PasteRecoverableDismissListener(this, error));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
