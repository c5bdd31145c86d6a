package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

/**
 * Click handler that asks its builder dialog to confirm clearing the recent list.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private FxBuilderDialog2 builder;

    ConfirmClickListener(FxBuilderDialog2 dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FxBuilderDialog2.confirmClearRecent(this.builder);
    }
}
