/*
 * Click handler for the find-previous button: hides the keyboard and runs a backward search
 * through findPrevious, which does nothing when the field is empty.
 */
package com.qo.android.quicksheet.search;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;

final class SearchPreviousClickListener implements View.OnClickListener {
    private SearchReplaceBar searchBar;
    private InputMethodUtils inputHelper;
    
    SearchPreviousClickListener(SearchReplaceBar searchReplaceBar, InputMethodUtils inputMethodUtils) {
        this.searchBar = searchReplaceBar;
        this.inputHelper = inputMethodUtils;
    }

    @Override
    public final void onClick(View v) {
        InputMethodUtils inputMethodUtils = this.inputHelper;
        InputMethodUtils.hideKeyboard(this.searchBar.searchField);
        this.searchBar.findPrevious();
    }
}
