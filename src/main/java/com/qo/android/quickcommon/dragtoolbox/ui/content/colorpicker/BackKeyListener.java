package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Back key on the phone colour picker goes back like its back button.
 */
final class BackKeyListener implements View.OnKeyListener {
    private final ColorPickerView picker;

    BackKeyListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            picker.onClick(v);
            return true;
        }
        return false;
    }
}
