/*
 * Button handler that inserts a slash at the formula bar cursor by delegating to the controller's
 * insertText.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class DivideClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    DivideClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        this.controller.insertText("/");
    }
}
