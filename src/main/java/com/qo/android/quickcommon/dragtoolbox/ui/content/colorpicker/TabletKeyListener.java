package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Back key on the tablet colour picker turns back to the palette tab; the key is left to the
 * toolbox, which closes.
 */
final class TabletKeyListener implements View.OnKeyListener {
    private final ColorPickerViewTablet picker;

    TabletKeyListener(ColorPickerViewTablet picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            picker.selectTab(1);
        }
        return false;
    }
}
