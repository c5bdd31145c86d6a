/*
 * Button handler that inserts a plus sign at the formula bar cursor by delegating to the
 * controller's insertText.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    PlusClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        this.controller.insertText("+");
    }
}
