/*
 * Hands the written temporary file to SaveAsActivity, starting it for a result under request code
 * 1002.
 */
package com.qo.android.quickcommon;

import android.app.Activity;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.google.android.apps.docs.lormelio.filepicker.SaveAsActivity;

import java.io.File;

final class SaveAsForwarder implements SaveForwarder {
    private SaveAsForwarder() {
    }

    /**
     * The byte argument is ignored; this package-visible constructor is what SaveOption calls.
     */
    SaveAsForwarder(byte byte0) {
        this();
    }

    public final void forward(Activity activity, Document document, File file) {
        activity.startActivityForResult(SaveAsActivity.createIntent(activity, file), 1002);
    }
}
