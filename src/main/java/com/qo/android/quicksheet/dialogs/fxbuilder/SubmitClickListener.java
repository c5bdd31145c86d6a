/*
 * Button handler that passes the click to the picker's static OK handler, the same call Enter
 * makes in FormulaKeyListener outside mode 0.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private FunctionPicker builder;

    SubmitClickListener(FunctionPicker dialog) {
        this.builder = dialog;
    }

    public final void onClick(View v) {
        FunctionPicker.onOkClicked(this.builder);
    }
}
