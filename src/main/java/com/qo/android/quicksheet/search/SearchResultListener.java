/*
 * Receives replacement outcomes: onReplaced with a row, a column and a count, or onNotFound when
 * nothing matched.
 */
package com.qo.android.quicksheet.search;

public interface SearchResultListener {
    void onNotFound();

    void onReplaced(int i, int i2, int i3);
}
