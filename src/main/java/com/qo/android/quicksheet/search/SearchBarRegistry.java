/*
 * Static holder for the active search-and-replace listener and the replace state controller.
 * Setting a null listener makes isActive false and, if a controller is registered, asks it to
 * refresh its selection; a non-null listener is only stored.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.quickcommon.search.SearchReplaceListener;

public final class SearchBarRegistry {
    /**
     * Null means no search is active.
     */
    private static SearchReplaceListener activeSearch = null;
    private static ReplaceStateController replaceState;

    public static boolean isActive() {
        return activeSearch != null;
    }

    public static SearchReplaceListener get() {
        return activeSearch;
    }

    public static void setReplaceState(ReplaceStateController replaceStateController) {
        replaceState = replaceStateController;
    }

    public static void set(SearchReplaceListener searchReplaceListener) {
        activeSearch = searchReplaceListener;
        if (replaceState != null) {
            if (isActive()) {
                ReplaceStateController replaceStateController = replaceState;
                return;
            }
            replaceState.refreshSelection();
        }
    }
}
