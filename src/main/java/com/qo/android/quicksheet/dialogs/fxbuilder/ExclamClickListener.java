/*
 * Button handler that inserts an exclamation mark at the formula bar cursor by delegating to the
 * controller's insertText.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class ExclamClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    ExclamClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        this.controller.insertText("!");
    }
}
