/*
 * Key handler for the function picker that acts only on key-down events. Back closes the picker.
 * Enter either picks the highlighted list row or submits, depending on the picker's mode. Every
 * other key is forwarded to the search field and reported as unhandled.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.KeyEvent;
import android.view.View;

final class FormulaKeyListener implements View.OnKeyListener {
    private FunctionPicker builder;

    FormulaKeyListener(FunctionPicker dialog) {
        this.builder = dialog;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        int currentPosition = this.builder.functionList.getSelectedItemPosition();
        // Action 0 is ACTION_DOWN, so key-up events skip the switch and return false.
        if (action == 0) {
            keyCode = event.getKeyCode();
            switch (keyCode) {
                // 4 is KEYCODE_BACK.
                case 4:
                    FunctionPicker.onBackClicked(this.builder);
                    handled = true;
                    break;
                // 66 is KEYCODE_ENTER; in mode 0 it picks a row, and in any other mode it submits
                // like the OK button.
                case 66:
                    if (this.builder.mode == 0) {
                        // getSelectedItemPosition returns -1 when no row is selected, so this
                        // range check turns Enter into a consumed no-op instead of picking an
                        // invalid index.
                        if (currentPosition >= 0 && currentPosition < this.builder.adapter.getCount()) {
                            this.builder.onItemPicked(currentPosition);
                        }
                        handled = true;
                        break;
                    }
                    FunctionPicker.onOkClicked(this.builder);
                    handled = true;
                    break;
                default:
                    // The key is passed on to the search field but handled stays false, so the
                    // event also continues to other listeners.
                    this.builder.searchEdit.onKeyDown(keyCode, event);
                    break;
            }
        }
        return handled;
    }
}
