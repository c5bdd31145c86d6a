/*
 * Marks the SaveManager cancelled when the progress dialog is cancelled; SaveMxTask checks the
 * flag after writing and then skips forwarding.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class SaveCancelListener implements DialogInterface.OnCancelListener {
    private SaveManager manager;

    SaveCancelListener(SaveManager saveManager) {
        manager = saveManager;
    }

    public final void onCancel(DialogInterface dialog) {
        manager.cancelled = true;
    }
}
