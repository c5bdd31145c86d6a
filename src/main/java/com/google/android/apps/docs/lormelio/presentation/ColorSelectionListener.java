/*
 * Forwards a color tapped in the palette picker to the ColorChangeListener that
 * FormatMenu.colorPicker currently holds, as separate red, green and blue values, so the alpha
 * channel is dropped.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.graphics.Color;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class ColorSelectionListener implements ColorPickerListener {
    private FormatMenu formatTabPanel;

    ColorSelectionListener(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final void onColorPicked(int color) {
        // colorPicker is reassigned by FontTabFactory and ShapeTabFactory, so the target is
        // whichever of those popups was created last.
        formatTabPanel.colorPicker.onColorChanged(Color.red(color), Color.green(color),
            Color.blue(color));
    }
}
