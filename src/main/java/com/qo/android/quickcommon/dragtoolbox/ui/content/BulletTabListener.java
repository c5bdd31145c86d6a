/*
 * Click handler for the picker's left toggle. Each click switches the owning NumberingPickerView
 * to bullet mode, and nothing happens if it is already in that mode.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class BulletTabListener implements View.OnClickListener {

    private NumberingPickerView picker;

    BulletTabListener(NumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        picker.setMode(NumberingPickerView.MODE_BULLET);
    }
}
