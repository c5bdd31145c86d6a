/*
 * On submit, sets the query as the current pane's filter text, then scans the model for the first
 * file whose name contains the query, ignoring case. It selects and marks that file and scrolls
 * the list to it. Typing alone does nothing here.
 */
package unnamed;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.single_activity.FileActivity;

/** Searches the current folder for files whose names hold the typed text. */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final FileActivity activity;
    private final MenuItem searchItem;

    public SearchQueryListener(FileActivity activity, MenuItem searchItem) {
        this.activity = activity;
        this.searchItem = searchItem;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        DocumentListFragment fragment = FileActivity.getCurrentDocumentFragmentOf(activity);
        if (fragment == null) {
            return false;
        }
        FileListModel model = fragment.getFileListModel();
        model.setFilterText(query);
        int index = -1;
        String wanted = query.toLowerCase();
        // The index >= 0 test stops the scan at the first match, so "plan" picks the first of
        // "Plan.docx" and "plans.txt".
        for (int i = 0; i < model.getCount() && index < 0; i++) {
            if (model.getFile(i).getName().toLowerCase().contains(wanted)) {
                index = i;
            }
        }
        if (index >= 0) {
            fragment.getSelectionController().setSelectedUri(model.getFile(index).getUri());
            fragment.getSelectionController().notifyDataSetChanged();
            fragment.getListView().setSelection(index);
        }
        // False, whether from no match or no pane, leaves the submit to SearchView's default
        // handling.
        return index >= 0;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
