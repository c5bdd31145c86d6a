/*
 * Merged-cell item that records an area's size as end minus start, plus its index; rows 3 to 5
 * give sizeRow 2, and a single row gives 0.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

final class MergedCellsArea extends MergedCellsItem
{

    int sizeRow, sizeCol, index;


    MergedCellsArea(MergedCellsHelper helper, int mergedAreaStartRow, int mergedAreaStartColumn,
                    int mergedAreaEndRow, int mergedAreaEndColumn, int index)
    {
        super(helper);
        sizeRow = mergedAreaEndRow - mergedAreaStartRow;
        sizeCol = mergedAreaEndColumn - mergedAreaStartColumn;
        this.index = index;
    }
}
