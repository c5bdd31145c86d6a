/*
 * Starts a replace-all from the search bar: hides the keyboard, reads both fields, runs each
 * through TextUtils2.escapeRegex, notifies the Quicksheet activity and hands both strings to the
 * bar's ReplaceManager.
 */
package com.qo.android.quicksheet.search;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.utils.TextUtils2;

final class ReplaceAllClickListener implements View.OnClickListener {
    private SearchReplaceBar searchBar;
    private InputMethodUtils inputHelper;
    
    ReplaceAllClickListener(SearchReplaceBar searchReplaceBar, InputMethodUtils inputMethodUtils) {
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
        // Only the search string must be non-empty; the replacement is checked for null only, so
        // an empty replacement can go through.
        if (searchRegex != null && searchRegex.length() != 0 && replaceRegex != null) {
            // The activity is notified before the replacement starts.
            this.searchBar.notifyQuicksheetSearch();
            this.searchBar.replacer.replaceAll(searchRegex, replaceRegex);
        }
    }
}
