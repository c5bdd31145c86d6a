package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.qo.android.AsyncTask;

/** Lists the entries of a folder in the background and hands them to its callback. */
public final class LoadTask extends AsyncTask<Void, Void, Object> {
    private final FileSystem fileSystem;
    private final Uri folder;
    private TaskCallback<MxFile[]> callback;

    LoadTask(FileSystem fileSystem, Uri folder, TaskCallback<MxFile[]> callback) {
        this.fileSystem = fileSystem;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // A folder on no mounted file system is not found.
            if (fileSystem == null) {
                throw new FileNotFoundException(String.valueOf(folder));
            }
            return fileSystem.getChildren(folder);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskCallback<MxFile[]> target = callback;
        callback = null;
        if (target == null) {
            return;
        }
        if (result instanceof Exception) {
            target.onError((Exception) result);
        } else {
            target.onResult(result);
        }
    }

    /** Drops the listing: its callback hears nothing more. */
    public void cancel() {
        callback = null;
        cancel(true);
    }
}
