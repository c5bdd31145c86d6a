/*
 * Builds and shows a message dialog with a single OK button. OK cancels the dialog, which also
 * dismisses it, and the dismissal runs FinishOnDismissListener. That listener forwards to an
 * optional caller listener and, for the default-message variant only, finishes the activity.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Convenience class that encapsulates the displaying of simple error
 * <code>Dialog</code>s with an OK button.
 */
public final class ErrorDialog {
    private Dialog dialog;

    private ErrorDialog(Activity activity, String msg, boolean finishOnDismiss, final DialogInterface.OnDismissListener onDismissListener) {
        // Any failure while building is logged and leaves dialog null. show and hide then do
        // nothing.
        try {
            dialog = DialogHelper.createBuilder(activity).withMessage(msg).withPositiveButton(android.R.string.ok, new CancelOnClickListener(this)).build();

            dialog.setOnDismissListener(new FinishOnDismissListener(this, onDismissListener, finishOnDismiss, activity));
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }

    public static ErrorDialog create(Activity activity) {
        // The only variant that finishes the activity on dismiss. It pairs the generic
        // cannot-be-opened message with closing the screen.
        return new ErrorDialog(activity, activity.getString(R.string.document_cannot_be_opened), true, null);
    }

    public static ErrorDialog create(Activity activity, String message) {
        return new ErrorDialog(activity, message, false, null);
    }

    public static ErrorDialog create(Activity activity, String message, final DialogInterface.OnDismissListener onDismissListener) {
        return new ErrorDialog(activity, message, false, onDismissListener);
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
