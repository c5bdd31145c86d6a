/*
 * Background task that copies a converted file from app-private storage into the file descriptor
 * the print framework supplied, then reports success for all pages or a loading failure. The
 * constructor registers a cancel listener so that cancelling the print job cancels this task, and
 * the task passes itself to the copy helper.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import com.lormelio.android.R;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

final class CopyConvertedFileTask extends AsyncTask {
    private final Context context;
    private final String fileName;
    private final FileDescriptor fileToWrite;
    private final PrintDocumentAdapter.WriteResultCallback writeResultCallback;

    @Override
    protected final Object doInBackground(Object[] params) {
        return copyFile();
    }

    CopyConvertedFileTask(Context context, String fileName, FileDescriptor dest, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        this.context = context;
        this.fileName = fileName;
        this.fileToWrite = dest;
        this.writeResultCallback = writeResultCallback;
        // CancellationSignal calls a newly set listener at once if the signal was already
        // cancelled, so registering here covers a cancel that arrived before the task was built.
        cancellationSignal.setOnCancelListener(new CopyTaskCancelListener(this));
    }

    private Void copyFile() {
        try {
            // openFileInput resolves the name inside the app's private files directory, the same
            // place ConversionResultHandler writes with openFileOutput.
            android.support.v4.content.a.a(this.context.openFileInput(this.fileName), new FileOutputStream(this.fileToWrite), this);
            // PageRange.ALL_PAGES tells the framework that the whole converted document was
            // written, whatever pages were requested.
            this.writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // The user sees the loading-failed text, while the exception goes only to the log.
            this.writeResultCallback.onWriteFailed(this.context.getResources().getText(R.string.print_loading_document_failed));
            Log.e("CopyConvertedFileTask", "Could not save converted PDF", e);
        }
        return null;
    }
}
