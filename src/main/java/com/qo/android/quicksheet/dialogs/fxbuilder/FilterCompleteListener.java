/*
 * Callback run once the adapter's filter has applied the search text. It redraws the list, then
 * updates the selection, the description and the OK button.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.widget.Filter;

final class FilterCompleteListener implements Filter.FilterListener {
    private FunctionPicker goBuilderDialog;

    FilterCompleteListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.widget.Filter.FilterListener
    public final void onFilterComplete(int count) {
        this.goBuilderDialog.adapter.notifyDataSetChanged();
        // With matches in function mode, the first one is selected and described so that OK can
        // insert it. With no matches, or in category mode, the category hint is shown and OK is
        // disabled.
        if (count > 0 && this.goBuilderDialog.mode == 1) {
            this.goBuilderDialog.adapter.setSelectedPosition(0);
            this.goBuilderDialog.onItemPicked(0);
            this.goBuilderDialog.okButton.setEnabled(true);
        } else {
            this.goBuilderDialog.showCategoryHint();
            this.goBuilderDialog.okButton.setEnabled(false);
        }
    }
}
