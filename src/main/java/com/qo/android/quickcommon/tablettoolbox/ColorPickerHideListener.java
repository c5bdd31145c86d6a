/*
 * Back action for the color picker: it returns the format toolbox from the picker to its tabbed
 * content through showTabs.
 */
package com.qo.android.quickcommon.tablettoolbox;

import com.qo.android.quickcommon.dragtoolbox.ui.content.BackListener;

final class ColorPickerHideListener implements BackListener{
    private BaseFormatTabletToolbox toolbox;

    ColorPickerHideListener(final BaseFormatTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void onBack() {
        toolbox.showTabs();
    }
}
