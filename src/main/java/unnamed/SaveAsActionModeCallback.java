package unnamed;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel$MultiselectMode;
import com.lormelio.mx.single_activity.FileActivity;

/** The action mode of a selection: it shows how many files are selected and clears them when closed. */
public final class SaveAsActionModeCallback implements ActionMode.Callback {
    private final FileActivity activity;

    public SaveAsActionModeCallback(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        FileActivity.setActionMenu(activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        FileListModel model = FileActivity.getFileListModelOf(activity);
        if (model != null) {
            mode.setTitle(String.valueOf(model.getSelectedFiles().size()));
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        FileActivity.setActionMenu(activity, null);
        FileActivity.setActionMode(activity, null);
        FileListModel model = FileActivity.getFileListModelOf(activity);
        if (model != null) {
            model.clearSelection();
            model.setMultiselectMode(FileListModel$MultiselectMode.MULTISELECT_NONE);
        }
    }
}
