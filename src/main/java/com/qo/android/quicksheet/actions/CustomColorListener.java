/*
 * Applies a color chosen in the custom picker to one of FormatAction's two color controllers,
 * split into red, green and blue channels.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class CustomColorListener implements ColorPickerListener {
    private FormatAction formatAction;
    private boolean fillTarget;

    CustomColorListener(FormatAction formatAction, boolean background) {
        this.formatAction = formatAction;
        this.fillTarget = background;
    }

    @Override
    public final void onColorPicked(int color) {
        // True sends the channels to fontColorPicker. False first sets colorChanged and stores the
        // full int in selectedColor, then updates fillColorPicker. Alpha is dropped either way:
        // 0xFF3366CC gives 51, 102, 204.
        if (this.fillTarget) {
            this.formatAction.fontColorPicker.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
        } else {
            this.formatAction.colorChanged = true;
            this.formatAction.selectedColor = color;
            this.formatAction.fillColorPicker.onColorChanged(Color.red(color),
                    Color.green(color),
                    Color.blue(color));
        }
    }
}
