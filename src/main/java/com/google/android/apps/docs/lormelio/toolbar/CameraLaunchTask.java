/*
 * Posted by ImageFromCameraMenuItem: gets an image file, starts the capture activity and hands the
 * file to a CameraResultAction, so the result callback knows where the picture is.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Intent;

import java.io.File;

final class CameraLaunchTask implements Runnable {
    final ImageFromCameraMenuItem owner;

    CameraLaunchTask(ImageFromCameraMenuItem imageFromCameraMenuItem) {
        this.owner = imageFromCameraMenuItem;
    }

    @Override
    public final void run() {
        File imageFile;
        try {
            imageFile = android.support.v4.content.a.e();
        } catch (java.io.IOException e) {
            com.qo.logger.Logger2.error("no file for the camera picture", e);
            return;
        }
        Intent captureIntent = android.support.v4.content.a.a(imageFile);
        this.owner.quickword.getActivityResultHandler().startActivityForResult2(captureIntent,
                new CameraResultAction(this, imageFile));
    }
}
