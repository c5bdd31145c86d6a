/*
 * Handles the keyboard action key of the search field.
 */
package com.qo.android.quicksheet.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qo.android.quickcommon.InputMethodUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private SearchReplaceBar searchBar;
    private InputMethodUtils inputHelper;
    
    SearchEditorActionListener(SearchReplaceBar searchReplaceBar, InputMethodUtils inputMethodUtils) {
        this.searchBar = searchReplaceBar;
        this.inputHelper = inputMethodUtils;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean onEditorAction = true;
        // Action 3 is EditorInfo.IME_ACTION_SEARCH: hide the keyboard and search forward,
        // consuming the event.
        if (actionId == 3) {
            InputMethodUtils inputMethodUtils = this.inputHelper;
            InputMethodUtils.hideKeyboard(this.searchBar.searchField);
            this.searchBar.findNext();
        } else if (actionId != 5 || this.searchBar.replacePanel.isExpanded()) {
            onEditorAction = false;
        }
        return onEditorAction;
    }
}
