/*
 * Click handler that tells its tablet colour picker to select tab 0, whichever view was clicked.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.View;

final class TabletPageZeroClickListener implements View.OnClickListener {
    private ColorPickerViewTablet tablet;

    TabletPageZeroClickListener(ColorPickerViewTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void onClick(View v) {
        tablet.selectTab(0);
    }
}
