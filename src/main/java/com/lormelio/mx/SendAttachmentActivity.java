/*
 * Sends files to another app as attachments. The input is either a list of MxFile objects in the
 * files extra or a single content Uri with an optional MIME type. A single local file goes to
 * SendAttachmentTask. Otherwise prepareFiles empties a temporary attachment folder and, if any
 * file is not local, the engine copies those files there with progress and a cancel listener. If
 * all files are local, they are sent at once with ACTION_SEND_MULTIPLE. Errors show a dialog whose
 * dismiss listener is given this activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.utils.ContentUriUtils;
import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one or more files as attachments.
 */
public class SendAttachmentActivity extends Activity implements RecoverableErrorHandler {
    /**
     * Set once in onCreate, either from the list extra or to a one-element array built from the
     * intent's Uri.
     */
    private MxFile[] files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extract inputs.
        files = null;
        Intent intent = getIntent();
        // An empty list is treated like a missing one and falls through to the intent data.
        List<?> list = (List<?>)intent.getSerializableExtra("files");
        if (list != null && !list.isEmpty()) {
            files = (MxFile[])list.toArray(new MxFile[list.size()]);
        } else {
            Uri uri = intent.getData();
            Uri unwrapped = ContentUriUtils.unwrapContentUri(uri);
            // A Uri that cannot be unwrapped aborts creation with an exception instead of
            // finishing quietly.
            if (unwrapped == null)
                throw new IllegalArgumentException("Must pass content Uri or non-empty ArrayList<MxFile> in serializable extrafiles");

            // The MIME type is looked up in order: the intent's type, then a MIME-TYPE query
            // parameter on the original Uri, then application/octet-stream.
            String mime = intent.getType();
            if (mime == null) {
                // Fall back on passed-in mime type.
                mime = uri.getQueryParameter("MIME-TYPE");
                if (mime == null) {
                    mime = "application/octet-stream";
                }
            }
            String sourceUriString = getIntent().getStringExtra("com.lormelio.android.SourceUri");
            // The single MxFile is built from the source Uri string extra, the MIME type and the
            // unwrapped Uri.
            MxFile mxFile = new MxFile(sourceUriString, mime, unwrapped);
            files = new MxFile[1];
            files[0] = mxFile;
        }

        // Only a lone local file skips the temporary folder; one non-local file, or more than one
        // file of any kind, goes through prepareFiles.
        if (files.length == 1) {
            // Simple case for single file.
            MxFile f = files[0];
            Uri fileUri = f.getUri();
            if (LocalFileSystem.isFileUri(fileUri)) {
                sendSingleFile(f, f.getMimeType());
            } else {
                prepareFiles(files);
            }
        } else {
            prepareFiles(files);
        }
    }

    final void showError(Exception e) {
        ErrorDialogs.showError(SendAttachmentActivity.this, e,
                getString(R.string.tbl_could_not_send_file), new SendAttachmentDismissListener(SendAttachmentActivity.this));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    protected final void setResultOk() {
        setResult(RESULT_OK);
    }

    final void sendSingleFile(MxFile src, String mime) {
        new SendAttachmentTask(this, src, mime).execute();
    }

    /**
     * The type is set to application/octet-stream regardless of the files. If no app can receive
     * the intent, a toast is shown and the result stays unset, but the activity finishes in both
     * cases.
     */
    final void sendMultipleFiles(ArrayList<Uri> uris) {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        boolean success = true;
        send.setType("application/octet-stream");
        try {
            startActivity(send);
        } catch (ActivityNotFoundException e) {
            success = false;
            showNotConfiguredToast();
        }

        if (success) {
            setResultOk();
        }
        finish();
    }

    private void prepareFiles(final MxFile[] files) {
        // The folder lies under the temp directory set up by initStorage. Files already in it are
        // deleted first, and the folder is created if it does not exist.
        TempFileStorage.initStorage(this, "qo");
        String path = TempFileStorage.getTempDir() + "/attachmentFolder";
        final File folder = new File(path);
        if (folder.exists()) {
            File[] tmpFiles = folder.listFiles();
            for (File f : tmpFiles) {
                f.delete();
            }
        } else {
            folder.mkdir();
        }

        ProgressAlertDialog progressDialog = new ProgressAlertDialog(this);
        progressDialog.setTitle(getString(R.string.tbl_preparing_files));

        final ArrayList<MxFile> sentFiles = new ArrayList<MxFile>();
        final ArrayList<MxFile> zippedFiles = new ArrayList<MxFile>();

        // Files are split by whether their Uri is a local file Uri: local ones go straight to the
        // paste callback, and the others are copied into the folder. For example, two local files
        // and one remote file give sentFiles of size 2 and a copy job for one file.
        for (MxFile f : files) {
            if (LocalFileSystem.isFileUri(f.getUri())) {
                sentFiles.add(f);
            } else {
                zippedFiles.add(f);
            }
        }

        SendAttachmentPasteCallback emptyCallback = new SendAttachmentPasteCallback(this, progressDialog, folder, sentFiles);

        // When nothing needs copying, the dialog is never shown, and each local file is wrapped as
        // a content Uri carrying its name and MIME type before the send.
        if (zippedFiles.size() > 0) {
            MxFile[] array = zippedFiles.toArray(new MxFile[]{});
            ProgressReporter progressReporter = new ProgressReporter(this, progressDialog, R.string.tbl_preparing_file_to_send,
                                                                     R.string.progress_format, R.string.error_paste_could_not_paste, this);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            Cancellable job = MxApplication2.getInstance3().getEngine().copyFiles(array, Uri.fromFile(folder), null, false,
                                                                                   emptyCallback, progressReporter);
            // Cancelling the progress dialog is routed to the returned copy job.
            progressDialog.setOnCancelListener(new SendAttachmentCancelListener(this, job));
        } else {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (MxFile file : sentFiles) {
                uris.add(ContentUriUtils.buildContentUri(file.getUri(), file.getName(), file.getMimeType()));
            }
            sendMultipleFiles(uris);
        }
    }

    /**
     * Recoverable engine errors arrive here because the ProgressReporter was given this activity
     * as its handler. They are shown in the same could-not-send dialog.
     */
    @Override
    public final void handleError(final RecoverableError e) {
        showError(e.getError());
    }

    final void showNotConfiguredToast() {
        ToastCompat.makeText(this, R.string.mail_account_is_not_configured, 1).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 555 cleans up temporary storage and finishes; any other result leaves
        // the activity as it is.
        if (resultCode == 555) {
            TempFileStorage.cleanup();
            finish();
        }
    }
}
