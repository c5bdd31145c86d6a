/*
 * Handles the result of the gallery picker started by ImageFromGalleryMenuItem. It copies the
 * picked content into a temporary file, scales it for the cursor position with
 * PictureInserter.calculateScale, and inserts it inside an undo transaction. Each failure path
 * logs and shows the insert_image_error toast for the long duration. A cancel does nothing, and
 * onError, used when the picker can't be started, briefly shows gallery_not_available.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qo.android.quickword.ActivityResultCallback;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.PictureInserter;
import com.qo.android.quickword.exitprompt.LayoutMetrics;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class GalleryResultAction extends ActivityResultCallback {
    private ImageFromGalleryMenuItem owner;

    GalleryResultAction(ImageFromGalleryMenuItem imageFromGalleryMenuItem) {
        this.owner = imageFromGalleryMenuItem;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent intent, Context context) {
        // 0 is Activity.RESULT_CANCELED: the user backed out, so no message is shown.
        if (resultCode != 0) {
            if (resultCode != -1) {
                // 56 leaves room for the 45-character prefix plus up to 11 characters for an int
                // such as -2147483648.
                Logger2.error(new StringBuilder(56).append("Failed to get image from gallery, resultCode=").append(resultCode).toString());
                ToastCompat.makeText(Quickword.getInstance(), this.owner.quickword.getString(R.string.insert_image_error), 1).show();
            } else {
                File imageFile;
                try {
                    // Copy the picked content into a temporary file with a matching extension
                    Uri data = intent.getData();
                    String type = context.getContentResolver().getType(data);
                    // The extension comes from the MIME type the content resolver reports for the
                    // URI; for example, image/png gives png and a .png suffix.
                    String extension = String.valueOf(MimeTypeMap.getSingleton().getExtensionFromMimeType(type));
                    String suffix = extension.length() != 0 ? ".".concat(extension) : new String(".");
                    InputStream inputStream = context.getContentResolver().openInputStream(data);
                    // The copy goes to the default temp directory under the qwgalleryimage prefix,
                    // so PictureInserter works from a file rather than from the content URI.
                    imageFile = File.createTempFile("qwgalleryimage", suffix);
                    android.support.v4.content.a.a(inputStream, new FileOutputStream(imageFile));
                } catch (IOException e) {
                    Logger2.error("Failed to load image from gallery.", e);
                    ToastCompat.makeText(Quickword.getInstance(), this.owner.quickword.getString(R.string.insert_image_error), 1).show();
                    return;
                }
                if (imageFile == null) {
                    Logger2.error("Failed to get image from gallery, image from intent was null.");
                    ToastCompat.makeText(Quickword.getInstance(), this.owner.quickword.getString(R.string.insert_image_error), 1).show();
                } else {
                    // The cursor position is read when the result arrives, and that same position
                    // is used for scaling, for the undo transaction and for the insertion.
                    TextPosition cursorPosition = this.owner.quickword.getPageControl().getTextEditor().getCursorPosition();
                    PictureInserter pictureInserter = this.owner.imageEditor;
                    LayoutMetrics metrics = PictureInserter.calculateScale(cursorPosition, imageFile);
                    if (metrics == null) {
                        Logger2.error("Failed to get image from gallery, failed to parse extracted bitmap.");
                        ToastCompat.makeText(Quickword.getInstance(), this.owner.quickword.getString(R.string.insert_image_error), 1).show();
                    } else {
                        // The undo transaction is opened at the cursor before the insert, so the
                        // picture goes in within it.
                        Quickword.getUndoRedoManager().startTransaction(cursorPosition);
                        this.owner.imageEditor.insertPicture(cursorPosition, imageFile, metrics);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(Exception exception) {
        ToastCompat.makeText(this.owner.quickword, this.owner.quickword.getString(R.string.gallery_not_available), 0).show();
    }
}
