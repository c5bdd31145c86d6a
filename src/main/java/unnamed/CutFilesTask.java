package unnamed;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;

/**
 * After files were moved, drops their old places from the recent documents, as for deleted files,
 * and clears the clipboard.
 */
public final class CutFilesTask extends DeleteFilesTask {

    public CutFilesTask(FileActivity activity, ArrayList<MxFile> files) {
        super(activity, files);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.getClipboard().clear();
        activity.supportInvalidateOptionsMenu();
    }
}
