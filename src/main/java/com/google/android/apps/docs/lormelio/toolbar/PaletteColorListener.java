/*
 * Converts a palette picker's packed color int into the separate red, green and blue values a
 * ColorChangeListener takes, dropping alpha. Example: 0xFF336699 gives 51, 102, 153, and opaque
 * black 0xFF000000 still gives 0, 0, 0, since only the int 0 is special-cased.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.graphics.Color;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class PaletteColorListener implements ColorPickerListener {
    private ColorChangeListener listener;

    PaletteColorListener(FormatMenuBuilder owner, ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onColorPicked(int color) {
        // A zero color is reported as white
        if (color == 0) {
            listener.onColorChanged(255, 255, 255);
        } else {
            listener.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
        }
    }
}
