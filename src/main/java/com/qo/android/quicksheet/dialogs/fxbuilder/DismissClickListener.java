package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

/**
 * Click handler that closes the formula builder dialog it was built with.
 */
final class DismissClickListener implements View.OnClickListener {
    private FxBuilderDialog2 builder;

    DismissClickListener(FxBuilderDialog2 dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FxBuilderDialog2.onBackClicked(this.builder);
    }
}
