package unnamed;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

/** After a rename, the old name leaves the clipboard, which would copy a file no longer there. */
public final class RenameFileTask extends AsyncTask<Void, Void, Void> {
    private final FileActivity activity;
    private final MxFile oldFile;

    public RenameFileTask(FileActivity activity, MxFile oldFile) {
        this.activity = activity;
        this.oldFile = oldFile;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.getClipboard().remove(oldFile);
        activity.supportInvalidateOptionsMenu();
    }
}
