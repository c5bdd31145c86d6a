/*
 * Runnable that steps the search helper forward and then back once, when a helper exists. It then
 * selects the given row and column and scrolls the cursor into view; these last two steps happen
 * even without a search helper.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.search.SearchReplaceListener;

final class SearchSelectRunnable implements Runnable
{
    private SheetController controller;
    private int row, col;

    SearchSelectRunnable(SheetController controller, int row, int col)
    {
        this.controller = controller;
        this.row = row;
        this.col = col;
    }

    @Override
    public void run()
    {
        SearchReplaceListener searchHelper = controller.getSearchHelper();
        if (searchHelper != null)
        {
            searchHelper.onFindNext();
            searchHelper.onFindPrevious();
        }

        controller.selectCell(row, col);
        controller.scrollToCursor();
    }
}
