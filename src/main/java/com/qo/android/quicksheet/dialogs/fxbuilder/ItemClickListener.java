/*
 * Handles a row click on the function list. It records the row as selected and hands it to
 * onItemPicked, which opens a category in category mode and describes the function otherwise.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private FunctionPicker goBuilderDialog;

    ItemClickListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this.goBuilderDialog.adapter.setSelectedPosition(position);
        this.goBuilderDialog.onItemPicked(position);
    }
}
