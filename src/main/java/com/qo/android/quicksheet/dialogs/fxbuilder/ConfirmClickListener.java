package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

/**
 * Click handler that asks its builder dialog to confirm clearing the recent list.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private FunctionPicker builder;

    ConfirmClickListener(FunctionPicker dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FunctionPicker.confirmClearRecent(this.builder);
    }
}
