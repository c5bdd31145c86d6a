/*
 * Positive button of the clear-recent question. When recent functions exist, it switches the
 * picker to the recent list and hides the clear button (visibility 8 is GONE). With none, it does
 * nothing.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
    private FunctionPicker goBuilderDialog;

    ClearConfirmListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (this.goBuilderDialog.recentFunctions.hasRecentFunctions()) {
            this.goBuilderDialog.showRecentFunctions();
            this.goBuilderDialog.clearButton.setVisibility(8);
        }
    }
}
