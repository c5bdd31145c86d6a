/*
 * First step of the plain save. The constructor reads the destination name, fills in a missing
 * destination MIME type, builds the controller's main progress dialog and shows a temporary
 * indeterminate one. The background step returns a Long. onPostExecute stores it as the
 * controller's size, swaps the temporary dialog for the main one and starts OpenStreamTask, which
 * opens and copies the source.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;

import com.qo.android.AsyncTask;
import com.lormelio.android.R;

/**
 * Fetches the size of the file to be saved.
 */
final class SaveFileLoadTask extends AsyncTask {
    /**
     * The parent class
     */
    final SaveFileController state;

    /**
     * Temporary progress dialog shown while the save information is downloaded.
     */
    private final ProgressDialog progressDialog;

    @Override
    protected final Object doInBackground(final Object[] args) {
        // Query the size of the source file.
        return android.support.v4.content.a.b(state.activity.getContentResolver(), state.activity.sourceUri);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The temporary dialog is dismissed before the main one is shown, so only one of them is
        // visible at a time.
        Long size = (Long) result;
        progressDialog.dismiss();
        state.progressDialog.show();
        state.size = size;
        new OpenStreamTask(this, size).execute();
    }

    /**
     * Because the dialogs are built in the constructor, the temporary one is already on screen
     * before execute is called. Passing cancelable false to ProgressDialog.show keeps the user
     * from dismissing it while the size is fetched.
     */
    public SaveFileLoadTask(final SaveFileController saveFileController) {
        state = saveFileController;

        state.name = state.activity.getIntent().getStringExtra("com.lormelio.android.DestinationName");

        // Only a null or empty MIME type from the intent is replaced.
        if ((state.activity.destinationMimeType == null) || (state.activity.destinationMimeType.length() == 0)) {
            state.activity.destinationMimeType = android.support.v4.content.a.a(state.activity.getContentResolver(), state.activity.destinationUri, state.name);
        }

        String titleString = state.activity.getString(R.string.dlg_saving_file_format, state.name);
        ContextThemeWrapper cm = new ContextThemeWrapper(state.activity, android.R.style.Theme_Holo_Light_Dialog);
        state.progressDialog = new ProgressAlertDialog(cm);
        state.progressDialog.setTitle(titleString);

        String message = state.activity.getString(R.string.progress_message_save_getting_file_info);
        progressDialog = ProgressDialog.show(cm, null, message, true, false);
    }
}
