/*
 * Click handler for the find-next button, also reached from SearchKeyListener on Enter: hides the
 * keyboard and searches forward, which does nothing when the field is empty.
 */
package com.qo.android.quicksheet.search;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;

final class SearchNextClickListener implements View.OnClickListener {
    private SearchReplaceBar searchBar;
    private InputMethodUtils inputHelper;
    
    SearchNextClickListener(SearchReplaceBar searchReplaceBar, InputMethodUtils inputMethodUtils) {
        this.searchBar = searchReplaceBar;
        this.inputHelper = inputMethodUtils;
    }

    @Override
    public final void onClick(View v) {
        InputMethodUtils inputMethodUtils = this.inputHelper;
        InputMethodUtils.hideKeyboard(this.searchBar.searchField);
        this.searchBar.findNext();
    }
}
