/*
 * Shows an error dialog with the given string resource over the manager's activity; SaveMxTask
 * posts it with runOnUiThread when no handler is set.
 */
package com.qo.android.quickcommon;

import com.qo.android.dialogs.ErrorDialog;

final class ShowMessageRunnable implements Runnable {
    private SaveManager manager;
    private int messageId;

    ShowMessageRunnable(SaveManager saveManager, int messageId) {
        manager = saveManager;
        this.messageId = messageId;
    }

    public final void run() {
        ErrorDialog.create(manager.activity, manager.activity.getString(messageId)).show();
    }
}
