/*
 * Click handler that makes its mode view apply ColorPickerMode.SINGLE, whichever view was clicked.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.View;

final class ModeFirstClickListener implements View.OnClickListener {
    private ColorPickerModeSelectedView view;

    ModeFirstClickListener(ColorPickerModeSelectedView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.applyMode(ColorPickerMode.SINGLE);
    }
}
