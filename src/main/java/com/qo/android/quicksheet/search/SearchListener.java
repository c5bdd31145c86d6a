/*
 * Receives a search's result: a matching cell's row and column, or no match.
 */
package com.qo.android.quicksheet.search;

public interface SearchListener {
    public void onSearchEnded();
    public void onCellFound(int rowNumber, int columnNumber);
}
