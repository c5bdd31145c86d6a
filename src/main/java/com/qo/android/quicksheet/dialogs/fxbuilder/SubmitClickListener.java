package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

/**
 * Click handler that submits the builder's formula through its dialog.
 */
final class SubmitClickListener implements View.OnClickListener {
    private FxBuilderDialog2 builder;

    SubmitClickListener(FxBuilderDialog2 dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FxBuilderDialog2.onOkClicked(this.builder);
    }
}
