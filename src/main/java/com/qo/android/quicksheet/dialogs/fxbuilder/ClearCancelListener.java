package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.DialogInterface;

/**
 * "No" button of the clear-recent question. It closes only that question.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    DismissClickListener2(FxBuilderDialog2 goBuilderDialog) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
