/*
 * Wraps a caller's item listener for NumberFormatPicker. The tapped row is checked in the picker
 * first, then the same parent, view, position and id are forwarded unchanged to the wrapped
 * listener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;
import android.widget.AdapterView;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {
    private NumberFormatPicker picker;
    private AdapterView.OnItemClickListener delegateListener;

    PickerItemClickListener(NumberFormatPicker picker, AdapterView.OnItemClickListener listener) {
        this.picker = picker;
        this.delegateListener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picker.setSelectedIndex(position);
        delegateListener.onItemClick(parent, view, position, id);
    }
}
