/*
 * Callback for the camera capture activity. On success it asks the media scanner to scan the
 * captured file, and MediaScanListener inserts the picture once the scan completes. On error it
 * logs and shows a toast.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.qo.android.quickword.ActivityResultCallback;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;

final class CameraResultAction extends ActivityResultCallback {
    final CameraLaunchTask owner;
    final File imageFile;

    CameraResultAction(CameraLaunchTask cameraLaunchTask, File file) {
        this.owner = cameraLaunchTask;
        this.imageFile = file;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent intent, Context context) {
        // -1 is Activity.RESULT_OK. A cancel or any other code leaves the file uninserted and
        // shows nothing.
        if (resultCode == -1) {
            MediaScannerConnection.scanFile(context, new String[]{this.imageFile.getAbsolutePath()}, new String[]{null}, new MediaScanListener(this));
        }
    }

    @Override
    public final void onError(Exception exception) {
        String message = String.valueOf(String.valueOf(exception));
        // The capacity of 43 is the length of the fixed prefix plus the message, so the builder
        // need not grow.
        Logger2.warning(new StringBuilder(message.length() + 43).append("ImageFromCameraAction.perform() Exception: ").append(message).toString());
        ToastCompat.makeText(this.owner.owner.quickword, this.owner.owner.quickword.getString(R.string.camera_not_available), 0).show();
    }
}
