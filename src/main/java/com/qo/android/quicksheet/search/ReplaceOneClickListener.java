/*
 * Starts a single replacement from the search bar: hides the keyboard, reads both fields, passes
 * each through TextUtils2.escapeRegex, and calls replaceOne with true as its third argument.
 */
package com.qo.android.quicksheet.search;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.utils.TextUtils2;

final class ReplaceOneClickListener implements View.OnClickListener {
    private SearchReplaceBar searchBar;
    private InputMethodUtils inputHelper;
    
    ReplaceOneClickListener(SearchReplaceBar searchReplaceBar, InputMethodUtils inputMethodUtils) {
        this.searchBar = searchReplaceBar;
        this.inputHelper = inputMethodUtils;
    }

    @Override
    public final void onClick(View v) {
        InputMethodUtils inputMethodUtils = this.inputHelper;
        InputMethodUtils.hideKeyboard(this.searchBar.replaceField);
        String searchText = this.searchBar.searchField.getText().toString();
        String replaceText = this.searchBar.replaceField.getText().toString();
        String searchRegex = TextUtils2.escapeRegex(searchText);
        String replaceRegex = TextUtils2.escapeRegex(replaceText);
        // Same guard as replace-all: the search string must be non-empty, while the replacement is
        // checked for null only.
        if (searchRegex != null && searchRegex.length() != 0 && replaceRegex != null) {
            // The activity is notified before the replacement starts.
            this.searchBar.notifyQuicksheetSearch();
            this.searchBar.replacer.replaceOne(searchRegex, replaceRegex, true);
        }
    }
}
