/*
 * Closes the edit-link dialog when its Cancel button is pressed, leaving the cell's hyperlink
 * unchanged.
 */
package com.qo.android.quicksheet.dialogs;

import android.content.DialogInterface;

final class EditLinkCancelListener implements DialogInterface.OnClickListener {
    private EditLinkDialog editLinkDialog = null;

    EditLinkCancelListener(EditLinkDialog editLinkDialog) {
        this.editLinkDialog = editLinkDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        editLinkDialog.dialog.dismiss();
    }
}
