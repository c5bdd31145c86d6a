/*
 * Back action for the numbering picker: it hides the picker's container and restores the format
 * toolbox's tabs.
 */
package com.qo.android.quickcommon.tablettoolbox;

import com.qo.android.quickcommon.dragtoolbox.ui.content.BackListener;

final class NumberingPickerHideListener implements BackListener {
    private BaseFormatTabletToolbox toolbox;

    NumberingPickerHideListener(final BaseFormatTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void onBack() {
        toolbox.hideNumberingPicker();
    }
}
