/*
 * Applies a chosen RGB color as the highlight color of the owner's page control, then calls
 * markReady on the owner, the same sequence the text color listener follows.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;

final class ColorPickerDoneListener implements ColorChangeListener {
    private FormatMenuBuilder owner;

    ColorPickerDoneListener(FormatMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int r, int g, int b) {
        owner.pageControl.setHighlightColor(r, g, b);
        owner.markReady();
    }
}
