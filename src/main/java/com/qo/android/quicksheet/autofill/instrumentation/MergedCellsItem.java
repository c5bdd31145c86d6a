/*
 * Base type for the merged-cell items; it holds no state of its own.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

class MergedCellsItem
{

    MergedCellsItem(MergedCellsHelper helper)
    {
    }
}
