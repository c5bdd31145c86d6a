/*
 * Click handler for the picker's right toggle. Each click switches the owning NumberingPickerView
 * to number mode, and nothing happens if it is already in that mode.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class NumberTabListener implements View.OnClickListener {

    private NumberingPickerView picker;

    NumberTabListener(NumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        picker.setMode(NumberingPickerView.MODE_NUMBER);
    }
}
