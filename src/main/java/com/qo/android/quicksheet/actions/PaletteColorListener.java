/*
 * Routes a palette pick to fontColorPicker when fillTarget is true, or to fillColorPicker
 * otherwise. colorChanged and selectedColor are recorded only in the second case.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class PaletteColorListener implements ColorPickerListener {
    private FormatAction formatAction;
    private boolean fillTarget;

    PaletteColorListener(FormatAction formatAction, boolean background) {
        this.formatAction = formatAction;
        this.fillTarget = background;
    }

    @Override
    public final void onColorPicked(int color) {
        ColorChangeListener controller;
        if (this.fillTarget) {
            controller = this.formatAction.fontColorPicker;
        } else {
            controller = this.formatAction.fillColorPicker;
            this.formatAction.colorChanged = true;
            this.formatAction.selectedColor = color;
        }
        // A color of 0 is sent as white (255, 255, 255); without this branch its channels would be
        // 0, 0, 0.
        if (color == 0) {
            controller.onColorChanged(255, 255, 255);
        } else {
            controller.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
        }
    }
}
