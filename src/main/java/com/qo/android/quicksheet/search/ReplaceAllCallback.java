/*
 * Receives the result of a replace-all for a ReplaceManager and fans it out: each registered
 * replace listener gets onReplaceEnd, a count of zero also sends not-found, and search listeners
 * then get the count at the sheet's selected cell.
 */
package com.qo.android.quicksheet.search;

import java.util.Iterator;
import java.util.Set;

import com.qo.android.quicksheet.actions.ReplaceAllAction;

final class ReplaceAllCallback implements ReplaceAllAction.Callback {
    private ReplaceManager manager;
    
    ReplaceAllCallback(ReplaceManager replaceManager) {
        this.manager = replaceManager;
    }

    @Override
    public final void onReplaceAllFinished(int replacedAmount) {
        Set set = this.manager.replaceListeners;
        if (!(set == null || set.size() <= 0 || set == null)) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                SearchBarListener searchBarListener = (SearchBarListener) it.next();
                // Null entries in the set are skipped.
                if (searchBarListener != null) {
                    searchBarListener.onReplaceEnd();
                }
            }
        }
        // With zero replacements both notifications fire; the search bar then shows its not-found
        // toast, while the count step shows none because 0 is not above 1.
        if (replacedAmount == 0) {
            this.manager.notifyNotFound();
        }
        this.manager.notifySearchListeners(this.manager.sheet.getSelectedRow(), this.manager.sheet.getSelectedColumn(), replacedAmount);
    }
}
