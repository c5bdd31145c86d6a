/*
 * Button handler that inserts an asterisk, the multiply sign, at the formula bar cursor by
 * delegating to the controller's insertText.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class MultiplyClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    MultiplyClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        this.controller.insertText("*");
    }
}
