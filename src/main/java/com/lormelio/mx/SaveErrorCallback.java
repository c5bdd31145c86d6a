/*
 * Turns the choice made in a save error dialog into the next step of SaveActivity's file loop. It
 * reads and updates the shared controller state through the SaveCallback it was built with.
 */
package com.lormelio.mx;

import android.app.Activity;

/**
 * Callback for save error dialogs.
 */
final class SaveErrorCallback implements ErrorDialogCallback {
    private SaveCallback callback;


    SaveErrorCallback(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onNegative() {
        callback.controller.activity.finish();
    }

    @Override
    public final void onOverwrite() {
        // Setting busy makes the same file restart with overwrite on. The flag then stays on for
        // later retries until a skip or a successful save clears it.
        callback.controller.busy = true;
        callback.controller.startSave(callback.controller.activity.files[callback.controller.activity.fileIndex], callback.controller.busy);
    }

    @Override
    public final void onRetry() {
        callback.controller.startSave(callback.controller.activity.files[callback.controller.activity.fileIndex], callback.controller.busy);
    }

    @Override
    public final void onSkip() {
        callback.controller.busy = false;

        // Skipping moves past the failed file in the same way that a success does in
        // SaveCallback.onResult, including finishing with RESULT_OK after the last file.
        callback.controller.activity.fileIndex++;

        if (callback.controller.activity.fileIndex < callback.controller.activity.files.length) {
            callback.controller.startSave(callback.controller.activity.files[callback.controller.activity.fileIndex], callback.controller.busy);
        } else {
            callback.controller.activity.setResult(Activity.RESULT_OK);
            callback.controller.activity.finish();
        }
    }
}
