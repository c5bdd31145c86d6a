package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.dialogs.OfficeDialogBuilder;
import com.qo.android.filesystem.FileUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.FileTransferInfo;
import com.lormelio.mx.engine.MxFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that sits on the back-stack while another app is opened.
 * When the Activity is finished, then the copy that was opened is removed.
 */
public class OpenActivity extends Activity {
    private MxFile file;

    ProgressAlertDialog progressDialog;
    Context context;

    static void showOpenError(OpenActivity activity, Exception e) {
        ErrorDialogs.showError(activity, e, activity.getString(R.string.error_could_not_open_file),
                new OpenActivityDismissListener(activity));
    }

    /**
     * Opens file from activity: the file is fetched (from a cloud drive or out of a zip archive)
     * and handed to the viewer or editor for its type, or to a picker as the result. The result
     * comes back with requestCode.
     */
    public static void openFile(Activity activity, MxFile file, int requestCode) {
        Intent intent = new Intent(activity, OpenActivity.class);
        // A picker's action (GET_CONTENT, PICK) goes along: the file then comes back as the result.
        intent.setAction(activity.getIntent().getAction());
        intent.putExtra("file", file);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Without the "file" extra there is nothing to open, so the activity ends at once.
        file = (MxFile)getIntent().getSerializableExtra("file");
        if (file == null) {
            Logger2.error("Must pass MxFile to open in serializable extra file");
            finish();
            return;
        }

        // When storage is low nothing is loaded. The activity only shows the message and finishes
        // when the dialog is dismissed.
        if (FileUtils.isLowStorage()) {
            CharSequence msg = getString(R.string.error_no_memory);
            OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
            builder.withPositiveButton(android.R.string.ok, null);
            builder.withMessage(msg);
            Dialog dialog = builder.build();
            dialog.setOnDismissListener(new OpenActivityFinishListener(this));
            dialog.show();
        } else {
            final String title = getString(R.string.dlg_title_opening_file_format, file.getName());

            // The dialog is always created, because the reporter and the cancel listener need it
            // even when it is never shown.
            progressDialog = new ProgressAlertDialog(this);
            progressDialog.setTitle(title);
            OpenResultCallback openFileResultCallback = new OpenResultCallback(this);
            ProgressReporter openProgressListener = new ProgressReporter(this,
                progressDialog,
                R.string.dlg_title_opening_file_format,
                R.string.progress_format,
                R.string.error_could_not_open_file,
                R.string.progress_format_indeterminate,
                null);

            // Local files outside archives open without showing the dialog. Other schemes and
            // archive entries show it while loading.
            if (!"file".equals(file.getUri().getScheme())
                    || ArchiveUtils.isArchiveUri(file.getUri())) {
                progressDialog.show();
            }

            Cancellable c = MxApplication2.getInstance3().getEngine().loadFileInfo(file,
        openFileResultCallback, openProgressListener);

            // Set after loadFileInfo, because cancelling needs the Cancellable that call returns.
            progressDialog.setOnCancelListener(new OpenCancelListener(this, c));
        }

    }

    private File getTempFolder() {
        final String encodedName = Uri.encode(file.getUri().toString());
        return new File("/sdcard/.mx-temp-apk-" + encodedName);
    }

    private File getTempFile() {
        final String fileName = file.getName();

        return new File(getTempFolder(), fileName);
    }

    /**
     * True only when the file's canonical parent is exactly the temp folder. This rejects names
     * containing "/" or ".." that would put the file somewhere else. An IOException counts as
     * outside.
     */
    private boolean isInTempFolder(File outfile) {
        try {
            final File parent = outfile.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(getTempFolder().getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Generates a Uri suitable for opening the file.
     * For most files, it just returns the content Uri.
     * However, for the complicated case of APK files, it returns a file Uri
     * of a unique filename on the sdcard.
     */
    final Uri getOpenUri(FileTransferInfo result) throws IOException {
        final MxFile target = result.getTarget();
        final String mimeType = target.getMimeType();
        final Uri targetUri = target.getUri();
        final Uri sourceUri = result.getSource().getUri();

        // A local source that the media store knows is opened through its media Uri, whatever its
        // type.
        final String srcScheme = sourceUri.getScheme();
        if ("file".equals(srcScheme)) {
            Uri mediaUri = FileUtils.getMediaUri(this, sourceUri.getPath());
            if (mediaUri != null) {
                return mediaUri;
            }
        }

        Uri uri;
        // Non-APK files open through the target Uri, and local APKs through their own file Uri.
        // Only an APK from another scheme is copied out to a file below.
        if (!mimeType.equalsIgnoreCase("application/vnd.android.package-archive"))
            uri = targetUri;
        else if (sourceUri.getScheme().equals("file"))
            uri = sourceUri;
        else {

            File outfile = getTempFile();
            // Checked before anything is created or written, so a file name that resolves outside
            // the temp folder never causes a write.
            if (!isInTempFolder(outfile)) {
                throw new IOException("Invalid file name " + file.getName());
            }

            final File path = outfile.getParentFile();
            if (!path.isDirectory() && !path.mkdirs()) {
                throw new IOException("Could not create directory " + path);
            }

            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = getContentResolver().openInputStream(targetUri);
                out = new FileOutputStream(outfile);

                byte[] buf = new byte[8192];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }

            } finally {
                android.support.v4.content.a.a(out);
                android.support.v4.content.a.a((Closeable) in);
            }

            // The copy stays on disk for the viewer to read and is deleted in onDestroy when this
            // activity finishes.
            uri = Uri.fromFile(outfile);
        }

        return uri;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isFinishing separates a real finish from a configuration-change restart, so a restart
        // keeps the temporary APK.
        if (isFinishing()) {
            // The viewing activity may take a while to pick up the temporary apk-file,
            // so it is only removed when the current activity finishes
            final File outfile = getTempFile();
            // The canonical-path check runs again here, so only a file inside the temp folder is
            // ever deleted.
            if (outfile.exists() && isInTempFolder(outfile)) {
                // Remove the temporary file we created. We just created
                // the file so there is not an open file handle.
                outfile.delete();

                // Remove the temporary directory also
                final File path = outfile.getParentFile();
                // Only succeeds when the folder is empty, so other contents keep the folder in
                // place.
                path.delete();
            }
        }

        // Close the busy dialog if it is open.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
