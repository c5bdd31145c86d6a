/*
 * Starts, for request code 1003, the intent returned by a.a for the temporary file's URI and the
 * document's MIME type and file name.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.a;

import com.google.android.apps.docs.lormelio.doc.Document;

import java.io.File;

final class SaveToDriveForwarder implements SaveForwarder {
    private SaveToDriveForwarder() {
    }

    SaveToDriveForwarder(byte byte0) {
        this();
    }

    public final void forward(Activity activity, Document document, File file) {
        activity.startActivityForResult(a.a(activity, Uri.fromFile(file), document.getMimeType(), document.getFileName()), 1003);
    }
}
