/*
 * Click handler for the numbered header tab. It selects tab 0 of the tabbed picker, which
 * selectTab maps to number mode.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class NumberedTabListener implements View.OnClickListener {

    private TabbedNumberingPickerView picker;

    NumberedTabListener(TabbedNumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        picker.selectTab(0);
    }
}
