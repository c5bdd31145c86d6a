/*
 * Click handler for the outline tab. It passes index 2, and since selectTab treats any index other
 * than 0 or 1 as multilevel, the picker enters multilevel mode.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class OutlineTabListener implements View.OnClickListener {

    private TabbedNumberingPickerView picker;

    OutlineTabListener(TabbedNumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        picker.selectTab(2);
    }
}
