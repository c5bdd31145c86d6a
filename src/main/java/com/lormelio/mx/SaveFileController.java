/*
 * Holds the state shared by SaveFileActivity's save flow: the activity, the result callback
 * created here, and the name, size and progress dialog fields. execute() starts the flow with a
 * SaveFileLoadTask.
 */
package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.ResultCallback;

/**
 * Resides over the application logic of the SaveFileActivity.
 */
final class SaveFileController {
    String name;
    long size;
    ProgressAlertDialog progressDialog;
    final SaveFileActivity activity;
    ResultCallback<Uri> callback;


    public SaveFileController(SaveFileActivity activity) {
        this.activity = activity;
        callback = new SaveFileCallback(this, activity);
    }

    public final void execute() {
        new SaveFileLoadTask(this).execute(new Void[0]);
    }
}
