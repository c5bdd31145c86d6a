/*
 * Posted when the searcher finds a cell: shows the bar's previous and next buttons and sends the
 * activity the bar's follow-up message.
 */
package com.qo.android.quicksheet.search;

final class SearchBarShowRunnable implements Runnable {
    private SearchReplaceBar searchBar;
    
    SearchBarShowRunnable(SearchReplaceBar searchReplaceBar) {
        this.searchBar = searchReplaceBar;
    }

    @Override
    public final void run() {
        this.searchBar.onFindNext();
        this.searchBar.onFindPrevious();
    }
}
