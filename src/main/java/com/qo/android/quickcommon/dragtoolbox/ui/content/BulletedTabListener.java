/*
 * Click handler for the bulleted header tab. It asks the tabbed picker to select tab 1, which
 * selectTab maps to bullet mode.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class BulletedTabListener implements View.OnClickListener {

    private TabbedNumberingPickerView picker;

    BulletedTabListener(TabbedNumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        picker.selectTab(1);
    }
}
