/*
 * Key listener handed to the small-screen dialog panel. Back, menu and search key presses
 * (keycodes 4, 82, 84) close the whole picker.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private FunctionPicker goBuilderDialog;

    DialogKeyListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-up (action 1) is consumed. Key-down returns false even after dismissing, so the
        // dialog's own key handling still runs.
        if (event.getAction() != 1) {
            switch (keyCode) {
                case 4:
                case 82:
                case 84:
                    this.goBuilderDialog.dismiss();
                    break;
            }
            return false;
        }
        return true;
    }
}
