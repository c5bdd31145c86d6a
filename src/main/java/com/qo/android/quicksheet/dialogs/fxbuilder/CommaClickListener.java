/*
 * Button handler that inserts a comma at the formula bar cursor by delegating to the controller's
 * insertText.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

final class CommaClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    CommaClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        this.controller.insertText(",");
    }
}
