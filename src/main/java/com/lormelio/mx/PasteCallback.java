/*
 * Handles the outcome of a paste job for PasteActivity. On success it dismisses the progress
 * dialog, puts the move flag and the pasted files into the result intent, and runs a
 * PasteFinishTask, whose onPostExecute finishes the activity. On error it ends the activity as
 * cancelled, or it shows a message chosen by the exception type.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ResultCallback;
import com.lormelio.mx.exceptions.NotEnoughMemoryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

/**
 * Result callback for the paste task.
 */
final class PasteCallback implements ResultCallback {
    /**
     * Package-visible so PasteFinishTask can reach the activity and finish it.
     */
    final PasteActivity activity;
    private ProgressAlertDialog progressDialog;
    private Clipboard clipboard;


    PasteCallback(PasteActivity activity, ProgressAlertDialog progressDialog, Clipboard clipboard) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.clipboard = clipboard;
    }

    @Override
    public final void onResult(Object result) {
        progressDialog.dismiss();

        // Return the type of the paste action (move=true, copy=false) back to the caller in the intent
        Intent intent = new Intent();
        intent.putExtra("cut", clipboard.isMove());
        // and the pasted files.
        ArrayList arr = new ArrayList(Arrays.asList(clipboard.getFiles()));
        intent.putExtra("com.lormelio.android.Files", arr);

        ClipboardActionTask finishTask = new PasteFinishTask(this, clipboard, 3);
        // The result is set before the finish task runs, because that task finishes the activity
        // in onPostExecute and the result must already be in place by then.
        activity.setResult(Activity.RESULT_OK, intent);
        finishTask.execute(new Void[0]);
    }

    @Override
    public final void onError(Exception e) {
        // the activity may already be finishing
        if (activity.isFinishing()) {
            Logger2.debug("handleError: activity is finished!");
        } else {
            progressDialog.dismiss();
            // A cancellation is not shown as an error; the caller just gets RESULT_CANCELED.
            if (e instanceof CancellationException) {
                // sets the cancellation result
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else {
                // A memory shortage gets its own message, and every other exception falls through
                // to the generic paste-failure text.
                if (e instanceof NotEnoughMemoryException) {
                    Logger2.error("Error pasting due not enough memory", e);
                    String errorString = activity.getString(R.string.not_enough_memory);
                    PasteActivity.showPasteError(activity, e, errorString);
                } else {
                    Logger2.error("Error pasting", e);
                    String errorString = activity.getString(R.string.error_paste_could_not_paste);
                    PasteActivity.showPasteError(activity, e, errorString);
                }
            }
        }
    }
}
