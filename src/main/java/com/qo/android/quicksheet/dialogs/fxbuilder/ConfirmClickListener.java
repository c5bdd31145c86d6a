package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

/**
 * Click handler that calls onFormulaConfirmedInPickingMode on its builder dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private FxBuilderDialog2 builder;

    ConfirmClickListener(FxBuilderDialog2 dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        this.builder.onFormulaConfirmedInPickingMode();
    }
}
