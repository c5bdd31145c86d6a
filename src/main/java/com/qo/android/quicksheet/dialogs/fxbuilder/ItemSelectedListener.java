/*
 * Keeps the adapter's selected row in step with selection moves on the list, such as keyboard or
 * trackball moves.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private FunctionPicker goBuilderDialog;

    ItemSelectedListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Ignores selection events that arrive before any list has been loaded.
        if (this.goBuilderDialog.adapter != null) {
            this.goBuilderDialog.adapter.setSelectedPosition(i);
            // In category mode only the highlight moves, and a category opens only on a click. In
            // function mode the description follows the selection.
            if (this.goBuilderDialog.mode == 1) {
                this.goBuilderDialog.onItemPicked(i);
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
