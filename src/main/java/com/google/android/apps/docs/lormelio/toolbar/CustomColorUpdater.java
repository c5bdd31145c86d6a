/*
 * Runnable that copies the current text color from the owner's textState into a custom color
 * picker, reading the color at run time rather than when the runnable is made.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.toolbox.colorpicker.custom.QOCustomColorPicker;

final class CustomColorUpdater implements Runnable {
    private FormatMenuBuilder owner;
    private QOCustomColorPicker picker;

    CustomColorUpdater(FormatMenuBuilder owner, QOCustomColorPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public final void run() {
        int color = owner.textState.getColor();
        picker.setColor(color);
    }
}
