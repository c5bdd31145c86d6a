/*
 * Runs the contextual action bar while files are selected in the browser's FileActivity. Creation
 * registers the menu with the activity and adds six items. Each prepare pass reads the list
 * model's selection to set the title, and shows rename and properties only for a single file. A
 * click reads the selection again: copy and cut put the files with the current folder on the
 * clipboard and end the mode, while delete, rename, properties and share start another screen and
 * leave the mode open. Ending the mode unhooks it from the activity and clears the selection.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lormelio.android.R;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel$MultiselectMode;
import com.lormelio.mx.FilePropertiesActivity2;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The action mode of a selection: it shows how many files are selected and offers what the browser
 * does with them (copy or cut to the clipboard, delete, rename, properties, share); closing it
 * clears the selection.
 */
public final class SaveAsActionModeCallback implements ActionMode.Callback {
    private final FileActivity activity;

    public SaveAsActionModeCallback(FileActivity activity) {
        this.activity = activity;
    }

    /**
     * Ids run upward from Menu.FIRST, one per action; the switch in onActionItemClicked and the
     * findItem calls in onPrepareActionMode rely on them staying distinct.
     */
    private static final int COPY = Menu.FIRST;
    private static final int CUT = Menu.FIRST + 1;
    private static final int DELETE = Menu.FIRST + 2;
    private static final int RENAME = Menu.FIRST + 3;
    private static final int PROPERTIES = Menu.FIRST + 4;
    private static final int SHARE = Menu.FIRST + 5;
    /** The request code whose result the browser takes as files deleted. */
    private static final int DELETE_REQUEST_CODE = 11;

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The activity holds this menu until onDestroyActionMode resets it to null.
        FileActivity.setActionMenu(activity, menu);
        menu.add(Menu.NONE, COPY, Menu.NONE, R.string.menu_dlg_copy);
        menu.add(Menu.NONE, CUT, Menu.NONE, R.string.menu_dlg_cut);
        menu.add(Menu.NONE, DELETE, Menu.NONE, R.string.delete);
        menu.add(Menu.NONE, RENAME, Menu.NONE, R.string.rename);
        menu.add(Menu.NONE, PROPERTIES, Menu.NONE, R.string.cer_menu_properties);
        menu.add(Menu.NONE, SHARE, Menu.NONE, R.string.share);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        FileListModel model = FileActivity.getFileListModelOf(activity);
        if (model != null) {
            int count = model.getSelectedFiles().size();
            // The title is the count, so three selected files show "3"; with no model, the title
            // and item visibility are left as they were.
            mode.setTitle(String.valueOf(count));
            // Rename and properties are about one file.
            menu.findItem(RENAME).setVisible(count == 1);
            menu.findItem(PROPERTIES).setVisible(count == 1);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        FileListModel model = FileActivity.getFileListModelOf(activity);
        MxFile[] files = model == null ? null : model.getSelectedFilesArray();
        // Without a model or a selection the click is left unhandled, which also guarantees that
        // files[0] exists for rename and properties.
        if (files == null || files.length == 0) {
            return false;
        }
        Uri folder = FileActivity.getCurrentUriOf(activity);
        switch (item.getItemId()) {
            case COPY:
                activity.getClipboard().copy(folder, files);
                break;
            case CUT:
                activity.getClipboard().cut(folder, files);
                break;
            case DELETE:
                Intent delete = new Intent(activity, DeleteActivity.class);
                delete.putExtra("files", new ArrayList<MxFile>(Arrays.asList(files)));
                // The mode stays open while the delete screen runs; its answer comes back to the
                // activity under DELETE_REQUEST_CODE.
                activity.startActivityForResult(delete, DELETE_REQUEST_CODE);
                return true;
            case RENAME:
                FileActivity.startRenameActivity(activity, files[0]);
                return true;
            case PROPERTIES:
                activity.startActivity(new Intent(activity, FilePropertiesActivity2.class).putExtra("file", files[0]));
                return true;
            case SHARE:
                // The share intent is built by the activity, not from files; when it is null
                // nothing starts, but the click still counts as handled.
                Intent share = FileActivity.createShareIntent(activity);
                if (share != null) {
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
                }
                return true;
            default:
                return false;
        }
        // The clipboard now holds the files: paste becomes possible, and the selection ends.
        activity.supportInvalidateOptionsMenu();
        // Finishing calls onDestroyActionMode, which clears the selection.
        mode.finish();
        return true;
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
