/*
 * Bridges list taps to a FormatSelectionListener. The picker's check mark is moved first, then the
 * listener receives the raw row position, which for FormatPicker equals a DATE_FORMATS index.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;
import android.widget.AdapterView;

final class FormatPickerItemClickListener implements AdapterView.OnItemClickListener {
    private FormatPicker picker;
    private FormatSelectionListener selectionDelegate;

    FormatPickerItemClickListener(FormatPicker picker, FormatSelectionListener listener) {
        this.picker = picker;
        this.selectionDelegate = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.picker.setSelectedIndex(position);
        this.selectionDelegate.onSelected(position);
    }
}
