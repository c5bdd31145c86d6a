/*
 * Click handler for the picker's back layout. It reads the picker's callback on each click, so a
 * callback set later still applies, and it ignores clicks while none is set.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.view.View;

final class PickerBackClickListener implements View.OnClickListener {

    private NumberingPickerView picker;

    PickerBackClickListener(NumberingPickerView view) {
        picker = view;
    }

    public final void onClick(View v) {
        if (picker.callback != null) {
            picker.callback.onBack();
        }
    }
}
