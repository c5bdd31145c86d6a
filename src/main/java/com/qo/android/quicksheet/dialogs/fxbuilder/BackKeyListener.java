/*
 * Key listener for the search field. A back key press cancels the formula entry through the sheet
 * and consumes the event.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    private FunctionPicker goBuilderDialog;

    BackKeyListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events (action 1) are consumed here, so only key-down reaches the switch. Keys
        // other than back (keycode 4) return false and go on to the field.
        if (event.getAction() != 1) {
            switch (keyCode) {
                case 4:
                    this.goBuilderDialog.quicksheet.cancelFx();
                    return true;
            }
            return false;
        }
        return true;
    }
}
