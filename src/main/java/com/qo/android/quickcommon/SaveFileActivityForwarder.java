/*
 * Starts the app's SaveFileActivity, looked up by class name, for request code 1001. It passes the
 * document's URI, name and writability, with the temporary file as the source URI.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.logger.Logger2;

import java.io.File;

final class SaveFileActivityForwarder implements SaveForwarder {
    private SaveFileActivityForwarder() {
    }

    SaveFileActivityForwarder(byte byte0) {
        this();
    }

    public final void forward(Activity activity, Document document, File file) {
        String destUri = document.getUri().toString();
        String destName = document.getFileName();
        String sourceUri = Uri.fromFile(file).toString();
        // Always sent as 0; the file's real length is not measured here.
        int fileSize = 0;
        boolean canWrite = document.isWritable();

            Intent intent = new Intent();

            Logger2.debug((new StringBuilder()).append("start saveFileAndShowFeedback destName ").append(destUri).toString());
            Logger2.debug((new StringBuilder()).append("start saveFileAndShowFeedback sourceName ").append(sourceUri).toString());

            intent.setClassName(activity.getPackageName(), "com.lormelio.mx.SaveFileActivity");

            intent.putExtra("com.lormelio.android.DestinationUri", destUri);
            intent.putExtra("com.lormelio.android.DestinationName", destName);
            // The MIME type comes from the intent that launched the activity, not from the
            // document.
            intent.putExtra("com.lormelio.android.DestinationMimeType", activity.getIntent().getType());
            intent.putExtra("com.lormelio.android.DestinationFileSize", fileSize);
            intent.putExtra("com.lormelio.android.SourceUri", sourceUri);

            intent.putExtra("tablet_save_mode",1);

            intent.putExtra("canWrite", canWrite);

            // Request code 1001 sets this forwarder's results apart from codes 1002 to 1004, which
            // the other forwarders use.
            activity.startActivityForResult(intent, 1001);
    }
}
