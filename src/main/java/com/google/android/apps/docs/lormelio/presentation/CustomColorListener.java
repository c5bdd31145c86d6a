/*
 * Forwards a color chosen in the custom color picker to FormatMenu.colorPicker as separate red,
 * green and blue values, dropping alpha, exactly as ColorSelectionListener does for the palette.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.graphics.Color;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class CustomColorListener implements ColorPickerListener {
    private FormatMenu formatTabPanel;

    CustomColorListener(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final void onColorPicked(int color) {
        // The receiver is whichever object the last created font or shape tab stored in
        // colorPicker.
        formatTabPanel.colorPicker.onColorChanged(Color.red(color), Color.green(color),
            Color.blue(color));
    }
}
