/*
 * First step of saving a content URI under a new name. The constructor records the name, fills in
 * the MIME type if it is empty, builds the saving dialog without showing it, and shows a spinner
 * that cannot be cancelled. The background step obtains a Long from the resolver. onPostExecute
 * then swaps the spinner for the saving dialog, stores the Long as savedSize and passes it to
 * SaveFileAsStreamTask.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;

import com.qo.android.AsyncTask;
import com.lormelio.android.R;

/**
 * Uses the ContentProvider to get info about the source file.
 */
final class SaveFileAsInfoTask extends AsyncTask {
    private final ProgressDialog progressDialog;
    /**
     * Package-visible so SaveFileAsStreamTask can reach the controller's activity, dialog and
     * callback.
     */
    final SaveFileAsController controller;

    SaveFileAsInfoTask(SaveFileAsController controller, String name) {
        this.controller = controller;
        controller.saveAsName = name;
        if (controller.activity.mimeType == null || controller.activity.mimeType.length() == 0) {
            controller.activity.mimeType = android.support.v4.content.a.a(controller.activity.getContentResolver(),
                    controller.activity.sourceUri, controller.activity.sourceUri.getLastPathSegment());
        }
        String msg = controller.activity.getString(R.string.dlg_saving_file_format, new Object[] { controller.saveAsName });
        // Created here, before the stream task runs, because that task reports progress into
        // controller.dialog and attaches its cancel listener to it.
        controller.dialog = new ProgressAlertDialog(controller.activity);
        controller.dialog.setTitle(msg);

        progressDialog = ProgressDialog.show(
                controller.activity, null,
                controller.activity.getString(R.string.progress_message_save_getting_file_info),
                true, false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return android.support.v4.content.a.b(controller.activity.getContentResolver(), controller.activity.sourceUri);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long size = (Long) result;

        // Dismiss progress for reading file info
        progressDialog.dismiss();

        // Show progress for saving
        controller.dialog.show();

        // Get the size too.
        controller.activity.savedSize = size;

        // Get stream next
        new SaveFileAsStreamTask(this, size).execute(new Void[0]);
    }
}
