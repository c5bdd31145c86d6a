/*
 * Applies a chosen RGB color as the text color of the owner's page control, then calls markReady
 * on the owner, in that order.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;

final class ColorPickerApplyListener implements ColorChangeListener {
    private FormatMenuBuilder owner;

    ColorPickerApplyListener(FormatMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int r, int g, int b) {
        owner.pageControl.setTextColor(r, g, b);
        owner.markReady();
    }
}
