/*
 * Merged-cell item holding a single row and column, both package-visible and mutable.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

final class MergedCellsPosition extends MergedCellsItem
{

    int row, col;


    MergedCellsPosition(MergedCellsHelper helper, int row, int col)
    {
        super(helper);
        this.row = row;
        this.col = col;
    }
}
