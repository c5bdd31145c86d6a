/*
 * Adjustment listener that sends every increment and decrement factor from a table toolbox control
 * to the toolbox editor's zoomOut; adjustment start and end do nothing.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.ui.AdjustmentListener;

final class CellHeightAdjuster implements AdjustmentListener {
    private TableToolbox tableToolbox;
    
    CellHeightAdjuster(TableToolbox toolbox) {
        this.tableToolbox = toolbox;
    }

    @Override
    public final void onIncrement(double zoomfactor) {
        tableToolbox.editor.zoomOut(zoomfactor);
    }

    @Override
    public final void onDecrement(double zoomfactor) {
        tableToolbox.editor.zoomOut(zoomfactor);
    }

    @Override
    public final void onAdjustStart() {
        // not used
    }

    @Override
    public final void onAdjustEnd() {
        // not used
    }

}
