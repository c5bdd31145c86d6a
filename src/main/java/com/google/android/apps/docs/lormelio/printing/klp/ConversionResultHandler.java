/*
 * Receives a conversion outcome for its owning ConvertingPrintAdapter and reports it to the print
 * framework's layout callback. On success it hands the stream, a new private output file and the
 * running task to a helper, stores a page count on the owner, marks the owner ready and asks it to
 * deliver the layout; an IOException or a reported failure ends in onLayoutFailed.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.os.AsyncTask;
import android.print.PrintDocumentAdapter;

import com.lormelio.android.R;

import java.io.IOException;
import java.io.InputStream;

class ConversionResultHandler {
    final PrintDocumentAdapter.LayoutResultCallback layoutCallback;
    final ConvertingPrintAdapter owner;

    ConversionResultHandler(ConvertingPrintAdapter owner, PrintDocumentAdapter.LayoutResultCallback layoutCallback) {
        this.owner = owner;
        this.layoutCallback = layoutCallback;
    }

    public void saveConvertedFile(InputStream in, AsyncTask<Void, Void, Void> currentTask) {
        try {
            // Mode 0 for openFileOutput is MODE_PRIVATE, which replaces any existing file of that
            // name.
            android.support.v4.content.a.a(in, this.owner.context.openFileOutput(this.owner.outputName, 0), currentTask);
            this.owner.pageCount = android.support.v4.content.a.a(this.owner.context.getFileStreamPath(this.owner.outputName).getPath(), (String) null);
            // Set only after the page count is stored, and deliverLayout runs after both, so the
            // owner sees a complete result.
            this.owner.ready = true;
            this.owner.deliverLayout(this.layoutCallback);
        } catch (IOException e) {
            // An IOException from any of the steps above is shown with the generic
            // conversion-failed text rather than its own message.
            this.layoutCallback.onLayoutFailed(this.owner.context.getResources().getText(R.string.print_conversion_failed));
        }
    }

    public void reportFailure(CharSequence message) {
        this.layoutCallback.onLayoutFailed(message);
    }
}
