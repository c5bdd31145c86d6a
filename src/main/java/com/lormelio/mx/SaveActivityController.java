package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.ResultCallback;

/**
 * Resides over the application logic of the SaveActivity.
 */
final class SaveActivityController {
    final SaveActivity activity;
    ProgressAlertDialog progressDialog;
    /**
     * Used as the overwrite flag for the next save. It is set by the overwrite choice and cleared
     * after each saved or skipped file.
     */
    boolean busy;
    ResultCallback<Uri> callback;


    public SaveActivityController(SaveActivity activity) {
        this.activity = activity;
        busy = false;
        callback = new SaveCallback(this, activity);
    }

    /**
     * Starts the save of a file.
     *
     * @param uri the file to be saved.
     */
    public final void startSave(Uri uri, boolean b) {
        // b is handed to SaveUriTask as its overwrite flag.
        new SaveUriTask(this, uri, b).execute(new Void[0]);
    }
}
