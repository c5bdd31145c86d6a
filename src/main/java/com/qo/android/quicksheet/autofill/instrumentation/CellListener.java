package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * Receives a {@link FillSelection}.
 */
public interface CellListener
{

    /**
     * Called with the current fill selection each time a cell changes.
     */
    void onCellChanged(FillSelection fillSelection);
}
