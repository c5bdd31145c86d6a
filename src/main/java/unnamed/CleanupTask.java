package unnamed;

import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

import java.io.File;

/** Removes the files left in the browser's temporary folder by an earlier run. */
public final class CleanupTask extends AsyncTask<Void, Void, Void> {
    private final File tempFolder;

    public CleanupTask(FileActivity activity) {
        tempFolder = new File(activity.getCacheDir(), "mx-temp");
    }

    @Override
    protected Void doInBackground(Void... params) {
        File[] files = tempFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return null;
    }
}
