/*
 * Cleans up after files were deleted. In the background, each file's uri is removed from the
 * recent documents store; then, on the main thread, each file leaves the clipboard and the options
 * menu is rebuilt.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

import java.util.ArrayList;

/** After files were deleted, drops them from the recent documents and the clipboard. */
public class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
    /**
     * Package-visible so that CutFilesTask can reach the clipboard and the menu in its own
     * onPostExecute.
     */
    final FileActivity activity;
    private final ArrayList<MxFile> files;

    public DeleteFilesTask(FileActivity activity, ArrayList<MxFile> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    protected Void doInBackground(Void... params) {
        RecentDocsStore store = activity.getRecentDocsStore();
        for (MxFile file : files) {
            store.remove(file.getUri());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (MxFile file : files) {
            activity.getClipboard().remove(file);
        }
        activity.supportInvalidateOptionsMenu();
    }
}
