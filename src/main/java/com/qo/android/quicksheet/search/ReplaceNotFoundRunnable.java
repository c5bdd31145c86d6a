/*
 * Posted to the bar's UI handler when a replacement found nothing: shows a long "no occurrence"
 * toast, then sends the activity the same follow-up message as the bar's onFindPrevious.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

final class ReplaceNotFoundRunnable implements Runnable {
    private SearchReplaceBar searchBar;
    
    ReplaceNotFoundRunnable(SearchReplaceBar searchReplaceBar) {
        this.searchBar = searchReplaceBar;
    }

    @Override
    public final void run() {
        ToastCompat.makeText(this.searchBar.activity, R.string.dlg_no_replace_occurrence_found, 1).show();
        this.searchBar.onFindPrevious();
    }
}
