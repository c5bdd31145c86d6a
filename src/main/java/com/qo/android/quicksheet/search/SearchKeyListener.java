/*
 * Turns Enter in the search field into a search, through whichever search button is on screen and
 * enabled.
 */
package com.qo.android.quicksheet.search;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    private SearchReplaceBar searchBar;
    
    SearchKeyListener(SearchReplaceBar searchReplaceBar) {
        this.searchBar = searchReplaceBar;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean onKey = true;
        // Only key-down (action 0) of KEYCODE_ENTER (66) is handled; anything else returns false
        // and passes on.
        if (event.getAction() != 0 || event.getKeyCode() != 66) {
            return false;
        }
        // Visibility 0 is View.VISIBLE: with the OK button showing, search directly; with the next
        // button showing, reuse its click listener; otherwise return false.
        if (this.searchBar.searchOkButton.getVisibility() == 0 && this.searchBar.searchOkButton.isEnabled()) {
            this.searchBar.findNext();
        } else if (this.searchBar.findNextButton.getVisibility() == 0 && this.searchBar.findNextButton.isEnabled()) {
            this.searchBar.replaceClickListener.onClick(this.searchBar.findNextButton);
        } else {
            onKey = false;
        }
        return onKey;
    }
}
