/*
 * Strategy for handing a document's written temporary file to the next activity.
 */
package com.qo.android.quickcommon;

import android.app.Activity;

import com.google.android.apps.docs.lormelio.doc.Document;

import java.io.File;

interface SaveForwarder {
    void forward(Activity activity, Document document, File file);
}
