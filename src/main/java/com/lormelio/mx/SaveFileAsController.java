/*
 * Holds the shared state of one save-as: the activity, the progress dialog, the callback built
 * once in the constructor, the name and whether overwrite was confirmed. Each save call starts a
 * new SaveFileAsInfoTask, so the retry and overwrite actions reuse the same controller and
 * callback.
 */
package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.ResultCallback;

final class SaveFileAsController {
     /** Event owner */
      final SaveFileAsActivity activity;
      ProgressAlertDialog dialog;

      ResultCallback<Uri> callback;

      /** The fileName */
      String saveAsName;

      /** User-confirmed overwrite */
      boolean saveConfirmed;

    /**
     * Basic constructor.
     * @param saveFileAsActivity
     */
    public SaveFileAsController(SaveFileAsActivity saveFileAsActivity) {
        activity = saveFileAsActivity;

        saveConfirmed = false;
        callback = new SaveFileAsCallback(this, activity);
    }

    public final void save(String saveAsName) {
        new SaveFileAsInfoTask(this, saveAsName).execute();
    }


}
