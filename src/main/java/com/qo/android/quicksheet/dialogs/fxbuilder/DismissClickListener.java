/*
 * Button handler that passes the click to the picker's static back handler, the same call the back
 * key makes in FormulaKeyListener.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private FunctionPicker builder;

    DismissClickListener(FunctionPicker dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FunctionPicker.onBackClicked(this.builder);
    }
}
