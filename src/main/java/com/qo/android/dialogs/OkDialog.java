/*
 * Message dialog with one OK button; pressing OK closes the dialog and reports to an optional
 * ConfirmCallback. The constructor hides the activity's progress indicators, and on show the OK
 * button loses focus.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.logger.Logger2;

/**
 * Convenience class that encapsulates the displaying of <code>Dialog</code>s.
 */
public final class OkDialog {
    Dialog dialog;

    private OkDialog(Activity activity, String msg, ConfirmCallback callback) {
        activity.setProgressBarVisibility(false);
        activity.setProgressBarIndeterminateVisibility(false);
        // A failure while building is logged and leaves dialog null, and show then does nothing.
        try {
            dialog = DialogHelper.createBuilder(activity)
                    .withMessage(msg)
                    .withPositiveButton(android.R.string.ok, new OkClickListener(this, callback))
                    .build();

            // ButtonFocusOnShowListener runs on every show.
            dialog.setOnShowListener(new ButtonFocusOnShowListener(this));
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }

    public static OkDialog create(Activity activity, String msg, ConfirmCallback callback) {
        return new OkDialog(activity, msg, callback);
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Call this, and setDismissListener, only after a successful build, since both use dialog
     * directly.
     */
    public final void preventCancel() {
        dialog.setCancelable(false);
    }

    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }
}
