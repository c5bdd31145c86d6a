/*
 * Second step of the save-as flow. It opens the source URI's input stream off the UI thread, then,
 * back on the UI thread, starts the engine's stream save with the name, MIME type and size
 * gathered by SaveFileAsInfoTask. The Cancellable that comes back is attached to the saving
 * dialog, so cancelling the dialog stops the job and finishes the activity.
 */
package com.lormelio.mx;

import com.qo.android.AsyncTask;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Uses the ContentProvider to get a stream to the source file, and starts saving.
 */
final class SaveFileAsStreamTask extends AsyncTask<Void, Void, Object> {
    final SaveFileAsInfoTask parent;
    private Long fileSize;


    SaveFileAsStreamTask(SaveFileAsInfoTask parent, Long fileSize) {
        this.parent = parent;
        this.fileSize = fileSize;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return loadInputStream();
    }

    /**
     * Returns either the opened stream or the FileNotFoundException itself, so the failure is
     * reported from onPostExecute on the UI thread instead of being thrown in the background.
     */
    private Object loadInputStream() {
        Object result;
        try {
            InputStream stream = parent.controller.activity.getContentResolver().openInputStream(parent.controller.activity.sourceUri);
            result = stream;
        } catch (FileNotFoundException e) {
            result = e;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        InputStream stream = null;
        // A missing source goes straight to the controller's callback, and no save job is started.
        if (result instanceof FileNotFoundException) {
            parent.controller.callback.onError((FileNotFoundException) result);
            return;
        } else {
            stream = (InputStream) result;
        }
        Cancellable job = MxApplication2.getInstance3().getEngine().saveStream
                (parent.controller.activity.destinationUri, new FileInfo(parent.controller.saveAsName,
                parent.controller.activity.mimeType, null, fileSize), stream, parent.controller.saveConfirmed,
                new ProgressReporter(parent.controller.activity, parent.controller.dialog,
                        R.string.dlg_saving_file_format, R.string.progress_format, R.string.error_save_could_not_save,
                        null), parent.controller.callback);
        // Attached only after saveStream returns, because the listener needs the job it is going
        // to cancel.
        parent.controller.dialog.setOnCancelListener(new SaveFileAsCancelListener(this, job));
    }
}
