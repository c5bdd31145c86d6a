package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.single_activity.FileActivity;

/** A pane of the file browser: the storage roots, a folder or the recent files. */
public abstract class FileBrowserFragment extends Fragment {
    protected final FileActivity activity;
    protected final FileBrowserHost host;

    protected FileBrowserFragment(FileActivity activity, FileBrowserHost host) {
        this.activity = activity;
        this.host = host;
    }

    /** The files the pane lists, or null for a pane of roots. */
    public abstract FileListModel getFileListModel();

    /** How far down the screen the pane starts, for drags measured against it. */
    public int getTopOffset() {
        View view = getView();
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
