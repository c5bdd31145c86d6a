/*
 * Negative button of the clear-recent question. It only dismisses the alert and leaves the picker
 * as it was. The picker argument is not kept.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {
    ClearCancelListener(FunctionPicker goBuilderDialog) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
