/*
 * Last step of camera insertion. Once the media scanner has processed the captured file, it scales
 * the picture for the cursor and inserts it inside an undo transaction. If scaling yields no
 * metrics, it shows insert_image_error instead.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.PictureInserter;
import com.qo.android.quickword.exitprompt.LayoutMetrics;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private CameraResultAction owner;

    MediaScanListener(CameraResultAction cameraResultAction) {
        this.owner = cameraResultAction;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        ImageFromCameraMenuItem imageFromCameraMenuItem = this.owner.owner.owner;
        File file = this.owner.imageFile;
        // The cursor is read when the scan completes, so the picture lands wherever the cursor is
        // then, not where it was at launch.
        TextPosition cursorPosition = imageFromCameraMenuItem.quickword.getPageControl().getTextEditor().getCursorPosition();
        PictureInserter pictureInserter = imageFromCameraMenuItem.imageEditor;
        LayoutMetrics metrics = PictureInserter.calculateScale(cursorPosition, file);
        if (metrics == null) {
            Logger2.error("Failed to get image from camera, failed to parse extracted bitmap.");
            ToastCompat.makeText(Quickword.getInstance(),
                    imageFromCameraMenuItem.quickword.getString(R.string.insert_image_error), 1).show();
            return;
        }
        Quickword.getUndoRedoManager().startTransaction(cursorPosition);
        imageFromCameraMenuItem.imageEditor.insertPicture(cursorPosition, file, metrics);
    }
}
