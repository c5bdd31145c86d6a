/*
 * Posted when the searcher ends without a match: shows a long "no occurrence" toast, logs a
 * verbose test point, then sends the activity the bar's onFindPrevious message.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

final class TextNotFoundRunnable implements Runnable {
    private SearchReplaceBar searchBar;
    
    TextNotFoundRunnable(SearchReplaceBar searchReplaceBar) {
        this.searchBar = searchReplaceBar;
    }

    @Override
    public final void run() {
        ToastCompat.makeText(this.searchBar.activity, R.string.dlg_no_occurrence_found, 1).show();
        Logger2.verbose("TESTPOINT: text not found");
        this.searchBar.onFindPrevious();
    }
}
