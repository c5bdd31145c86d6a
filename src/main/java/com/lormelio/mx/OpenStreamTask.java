/*
 * Opens the save source as a stream and hands it to the engine. The background step opens the
 * activity's sourceUri through the content resolver, and returns either the stream or the
 * FileNotFoundException. On the main thread a missing file goes to the controller callback's
 * onError. Otherwise the activity's canWrite flag chooses between importFile and createFile. Each
 * reports progress into the controller's progress dialog, and the Cancellable each returns is
 * wired to that dialog's cancel listener.
 */
package com.lormelio.mx;

import android.net.Uri;

import com.google.android.apps.docs.lormelio.gokart.GoKartAdapterContentProvider;
import com.qo.android.AsyncTask;
import com.qo.android.filesystem.FileUtils;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Task to open a stream.
 */
final class OpenStreamTask extends AsyncTask<Void, Void, Object> {
    /** The parent task */
    final SaveFileLoadTask parent;

    /** The size of the file */
    private Long size;

    /** Constructor */
    OpenStreamTask(SaveFileLoadTask parent, Long size) {
        this.parent = parent;
        // The size comes from SaveFileLoadTask after its query; only createFile uses this copy,
        // while importFile reads the same value from the controller state.
        this.size = size;
    }

    @Override
    protected final Object doInBackground(final Void... args) {
        return openStream();
    }

    /**
     * The exception is returned as the value, so onPostExecute on the main thread chooses its
     * branch by instanceof.
     */
    private Object openStream() {
        Object streamOrError;
        try {
            streamOrError = parent.state.activity.getContentResolver().openInputStream(parent.state.activity.sourceUri);
        } catch (FileNotFoundException e) {
            streamOrError = e;
        }
        return streamOrError;
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        super.onPostExecute(result);

        if (result instanceof FileNotFoundException)
        {
            // The file doesn't exist.
            parent.state.callback.onError((FileNotFoundException)result);
        }
        else
        {
            // Actually copy the file.
            InputStream input = (InputStream)result;
            Cancellable cancellable;
            if (parent.state.activity.canWrite)
            {
                // Google Docs and GoKart destinations get the size as a query parameter.
                Uri uri;
                // For example, a destination matched by either check with a size of 2048 gets a
                // size=2048 query parameter appended; any other destination is used unchanged.
                if(FileUtils.isGoogleDocsLegacyUri(parent.state.activity.destinationUri) || GoKartAdapterContentProvider.isGoKartUri(parent.state.activity.destinationUri))
                {
                    uri = parent.state.activity.destinationUri.buildUpon().appendQueryParameter("size", Long.toString(parent.state.size)).build();
                }
                else
                {
                    uri = parent.state.activity.destinationUri;
                }

                // importFile takes the content resolver and the name, while createFile below takes
                // a FileInfo built from the name, the MIME type and the size. Both use the same
                // ProgressReporter strings and the controller's callback.
                cancellable = MxApplication2.getInstance3().getEngine().importFile(uri, parent.state.size,
                        input, parent.state.activity.getContentResolver(), parent.state.name,
                        new ProgressReporter(parent.state.activity,
                                parent.state.progressDialog,
                                R.string.dlg_saving_file_format,
                                R.string.progress_format,
                                R.string.error_save_could_not_save, null), parent.state.callback);

                // The two branches install different cancel listeners, SaveCancelListener here and
                // SaveAsCancelListener below; each cancels the job and finishes the activity.
                parent.state.progressDialog.setOnCancelListener(new SaveCancelListener(this, cancellable));
            }
            else
            {
                cancellable = MxApplication2.getInstance3().getEngine().createFile(parent.state.activity.destinationUri,
                        input, new FileInfo(parent.state.name, parent.state.activity.destinationMimeType, null, size),
                        new ProgressReporter(parent.state.activity,
                        parent.state.progressDialog,
                        R.string.dlg_saving_file_format,
                        R.string.progress_format,
                        R.string.error_save_could_not_save, null), parent.state.callback);

                parent.state.progressDialog.setOnCancelListener(new SaveAsCancelListener(this, cancellable));
            }
        }
    }
}
