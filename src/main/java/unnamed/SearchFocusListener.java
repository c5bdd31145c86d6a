/*
 * When the search field loses focus it is collapsed, through its menu item if one was given,
 * otherwise by collapsing the activity's search view directly; gaining focus does nothing.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.lormelio.mx.single_activity.FileActivity;

/** Closes the search field when it loses the focus. */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    private final FileActivity activity;
    private final MenuItem searchItem;

    public SearchFocusListener(FileActivity activity, MenuItem searchItem) {
        this.activity = activity;
        this.searchItem = searchItem;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (searchItem != null) {
                searchItem.collapseActionView();
            } else {
                FileActivity.getSearchView(activity).onActionViewCollapsed();
            }
        }
    }
}
