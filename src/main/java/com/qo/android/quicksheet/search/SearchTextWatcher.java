/*
 * Resets the search bar's buttons on every edit of the search field: previous and next are hidden
 * and the OK button shown, so a changed phrase must be searched again before navigating. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package com.qo.android.quicksheet.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    private SearchReplaceBar searchBar;
    
    SearchTextWatcher(SearchReplaceBar searchReplaceBar) {
        this.searchBar = searchReplaceBar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.searchBar.findPrevButton.setVisibility(View.GONE);
        this.searchBar.findNextButton.setVisibility(View.GONE);
        this.searchBar.searchOkButton.setVisibility(View.VISIBLE);
    }
}
