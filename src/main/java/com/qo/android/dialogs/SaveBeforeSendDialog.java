/*
 * Asks the user to save a modified file before sharing it. Save calls the subclass hook
 * onSaveConfirmed and then the activity helper's save-before-send step. Cancel shows a not-sent
 * toast. Subclasses supply only what happens on confirm.
 */
package com.qo.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * A <code>Dialog</code> displayed when trying to share a modified file, notifying
 * the user to save it first.
 */
public abstract class SaveBeforeSendDialog {
    private final Dialog dialog;
    protected OfficeActivity activity;

    public SaveBeforeSendDialog(OfficeActivity activity) {
        this.activity = activity;
        // Index 0 labels the positive Save button and index 1 the negative Cancel button.
        String[] items = new String[]{this.activity.getString(R.string.Save), this.activity.getString(android.R.string.cancel)};

        String message = this.activity.getString(R.string.please_save_document_before_sending);
        // Built with the plain AlertDialog.Builder, so unlike OfficeDialogBuilder it sets no
        // default title and no Search key blocker.
        dialog = new AlertDialog.Builder(this.activity).setMessage(message).setPositiveButton(items[0], new SaveConfirmClickListener(this)).setNegativeButton(items[1], new NotSentClickListener(this)).create();
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
            Logger2.verbose("TESTPOINT: File modified dialog appeared");
        }
    }

    protected abstract void onSaveConfirmed();
}
