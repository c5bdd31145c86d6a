/*
 * Completes the send flow after files have been pasted into a folder. On success it adds every
 * file now in that folder to the shared list, then sends either the single file directly or a list
 * of content URIs for several files. On a cancellation it finishes with result code 0; on other
 * errors it logs them and has the activity show the error.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import com.qo.logger.Logger2;
import com.qo.android.utils.ContentUriUtils;

/**
 * Result callback for pasting the files to send.
 */
final class SendAttachmentPasteCallback implements ResultCallback {
    private SendAttachmentActivity activity;
    private ProgressAlertDialog progressDialog;
    private File folder;
    private ArrayList files;


    SendAttachmentPasteCallback(SendAttachmentActivity activity, ProgressAlertDialog progressDialog, File folder,
                                ArrayList files) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.folder = folder;
        this.files = files;
    }

    @Override
    public final void onResult(Object result) {
        progressDialog.dismiss();
        // Appends to the list that was passed in, so any entries already in it are sent as well.
        for (File f : folder.listFiles()) {
            MxFile file = new MxFile(f);
            files.add(file);
        }
        // Exactly one entry takes the single-file path with its own MIME type. Zero or several
        // entries go through the multi-file path, where each entry becomes a content URI that
        // carries its name and MIME type.
        if (files.size() == 1) {
            // Send single file
            MxFile file = (MxFile) files.get(0);
            activity.sendSingleFile(file, file.getMimeType());
        } else {
            // Send multiple files
            ArrayList uris = new ArrayList();
            for (Object o : files) {
                MxFile file = (MxFile) o;
                uris.add(ContentUriUtils.buildContentUri(file.getUri(), file.getName(), file.getMimeType()));
            }
            activity.sendMultipleFiles(uris);
        }
    }

    @Override
    public final void onError(Exception e) {
        progressDialog.dismiss();
        if (e instanceof CancellationException) {
            // 0 is the value of Activity.RESULT_CANCELED.
            activity.setResult(0);
            activity.finish();
        } else {
            Logger2.error("Error pasting", e);
            activity.showError(e);
        }
    }
}
