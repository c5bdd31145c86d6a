/*
 * Click handler for the tabbed picker's back tab. It reads the inherited callback on each click
 * and does nothing while that callback is null.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class TabBackClickListener implements View.OnClickListener {

    private TabbedNumberingPickerView picker;

    TabBackClickListener(TabbedNumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        if (picker.callback != null) {
            picker.callback.onBack();
        }
    }
}
