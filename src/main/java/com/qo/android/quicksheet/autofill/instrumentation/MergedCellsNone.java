/*
 * Merged-cell item that carries no data beyond its base type.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

final class MergedCellsNone extends MergedCellsItem
{

    MergedCellsNone(MergedCellsHelper helper)
    {
        super(helper);
    }
}
