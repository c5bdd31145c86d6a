/*
 * Saves one URI for SaveActivityController. The constructor computes the name shown in the title,
 * puts a new saving dialog in controller.progressDialog and shows a spinner that cannot be
 * cancelled, and the background step obtains a Long for the URI. onPostExecute replaces the
 * spinner with the saving dialog, opens the input stream on the UI thread, and passes it to the
 * engine's saveStream together with the overwrite flag, a progress reporter and the controller's
 * callback.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Uses the ContentProvider to get info about the source file.
 */
final class SaveUriTask extends AsyncTask {
    private final ProgressDialog progressDialog;
    final SaveActivityController controller;
    private final Uri uri;
    private final String name;
    /**
     * Passed on to saveStream. SaveCallback and SaveErrorCallback supply it from the controller's
     * busy flag, which is set to true only by an overwrite choice.
     */
    private boolean overwrite;

    public SaveUriTask(SaveActivityController controller, Uri uri, boolean overwrite) {
        super();
        this.controller = controller;
        this.overwrite = overwrite;
        this.uri = uri;
        name = android.support.v4.content.a.a(controller.activity.getContentResolver(), this.uri);

        String msg = controller.activity.getString(R.string.dlg_saving_file_format, new Object[] { name });
        // Each task replaces the controller's dialog, so the callbacks dismiss the dialog of the
        // file that is currently being saved.
        controller.progressDialog = new ProgressAlertDialog(controller.activity);
        controller.progressDialog.setTitle(msg);

        progressDialog = ProgressDialog.show(
                controller.activity, null,
                controller.activity.getString(R.string.progress_message_save_getting_file_info),
                true, false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return android.support.v4.content.a.b(controller.activity.getContentResolver(), uri);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long size = (Long) result;

        // Dismiss progress for reading file info
        progressDialog.dismiss();

        // Show progress for saving
        controller.progressDialog.show();

        // Get stream next
        InputStream stream = null;
        try {
            stream = controller.activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            // A missing source is reported through the controller's callback, which dismisses the
            // saving dialog and opens the error dialog unless the activity is already finishing.
            controller.callback.onError(e);
            return;
        }
        Cancellable job = SaveActivity.getEngine(controller.activity).saveStream
                (controller.activity.destination, new FileInfo(name, android.support.v4.content.a.a(
                controller.activity.getContentResolver(), uri, name), null, size), stream, overwrite,
                new ProgressReporter(controller.activity, controller.progressDialog,
                        R.string.dlg_saving_file_format, R.string.progress_format, R.string.error_save_could_not_save,
                        null), controller.callback);
        // Set after saveStream returns because the listener needs the job. From then on,
        // cancelling the dialog stops the job and finishes the activity without waiting for the
        // callback.
        controller.progressDialog.setOnCancelListener(new SaveUriCancelListener(this, job));
    }
}
