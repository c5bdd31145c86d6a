/*
 * Posted to the bar's UI handler after a replacement: switches the bar to its previous/next
 * buttons, sends the activity its follow-up message, and shows a long toast with the count only
 * when more than one cell was replaced.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

final class ReplaceCountRunnable implements Runnable {
    private SearchReplaceBar searchBar;
    private int replacedCount;
    
    ReplaceCountRunnable(SearchReplaceBar searchReplaceBar, int i) {
        this.searchBar = searchReplaceBar;
        this.replacedCount = i;
    }

    @Override
    public final void run() {
        this.searchBar.onFindNext();
        this.searchBar.onFindPrevious();
        // A replace-one reports 1 and gets no toast; a replace-all of 5 cells shows the completion
        // text filled with "5".
        if (this.replacedCount > 1) {
            String string = this.searchBar.activity.getString(R.string.dlg_replace_all_complete, Integer.toString(this.replacedCount));
            ToastCompat.makeText(this.searchBar.activity, string, 1).show();
        }
    }
}
