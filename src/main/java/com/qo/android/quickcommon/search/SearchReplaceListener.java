package com.qo.android.quickcommon.search;

/**
 * Callbacks from the search and replace UI for moving between matches and replacing them.
 */
public interface SearchReplaceListener {

    void onFindNext();

    void onFindPrevious();

    /** Returns {@link true} if replace operation is enabled */
    boolean isReplaceEnabled();

    /** Replace selected occurrence of searched text. */
    @Deprecated
    void onReplaceOne();

    /** Replace all occurrences of searched text. */
    @Deprecated
    void onReplaceAll();

}
