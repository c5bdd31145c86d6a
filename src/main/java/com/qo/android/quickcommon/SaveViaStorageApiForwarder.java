/*
 * Starts SaveViaStorageApiActivity for request code 1004 with the temporary file's URI and the
 * document's MIME type. The name passed is the temp file's own, which is the sanitized document
 * name.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.net.Uri;

import com.google.android.apps.docs.lormelio.SaveViaStorageApiActivity;
import com.google.android.apps.docs.lormelio.doc.Document;

import java.io.File;

final class SaveViaStorageApiForwarder implements SaveForwarder {
    private SaveViaStorageApiForwarder() {
    }

    SaveViaStorageApiForwarder(byte byte0) {
        this();
    }

    public final void forward(Activity activity, Document document, File file) {
        activity.startActivityForResult(SaveViaStorageApiActivity.createIntent(activity, Uri.fromFile(file), document.getMimeType(), file.getName()), 1004);
    }
}
