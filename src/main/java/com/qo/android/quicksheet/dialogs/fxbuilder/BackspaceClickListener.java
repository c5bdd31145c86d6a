/*
 * Handles the backspace button by sending a delete key-down to the formula bar view, and does
 * nothing while the formula text is empty.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceClickListener implements View.OnClickListener {
    private FxBuilderController controller;

    BackspaceClickListener(FxBuilderController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        if (new StringBuilder(this.controller.sheet.getText()).length() > 0) {
            // 67 is KeyEvent.KEYCODE_DEL and action 0 is ACTION_DOWN, so the view deletes as if
            // the hardware key were pressed.
            this.controller.sheet.getFormulaBarView().onKeyDown(67, new KeyEvent(0, 67));
        }
    }
}
