/*
 * Adjustment listener that sends every increment and decrement factor from a table toolbox control
 * to the toolbox editor's zoomIn; adjustment start and end do nothing.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.ui.AdjustmentListener;

final class CellWidthAdjuster implements AdjustmentListener {
    private TableToolbox tableToolbox;
    
    CellWidthAdjuster(TableToolbox toolbox) {
        this.tableToolbox = toolbox;
    }

    @Override
    public final void onIncrement(double zoomfactor) {
        tableToolbox.editor.zoomIn(zoomfactor);
    }

    @Override
    public final void onDecrement(double zoomfactor) {
        tableToolbox.editor.zoomIn(zoomfactor);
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
