package unnamed;

import android.net.Uri;

import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;

/** Tablets: stores the folders of the open tabs, so that the next start opens them again. */
public final class SaveLastPathTask {
    private final FileActivity activity;
    private final Uri selected;

    public SaveLastPathTask(FileActivity activity, Uri selected) {
        this.activity = activity;
        this.selected = selected;
    }

    public void start(Void... params) {
        ArrayList<Uri> path = FileActivity.getTabScrollView(activity).getAllUris();
        activity.saveLastPath(path);
    }
}
