/*
 * Dismiss handler for ErrorDialog. It forwards to the caller's listener, if there is one, and
 * then, when the flag is set, finishes the activity that showed the dialog.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.qo.logger.Logger2;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener listener;
    private boolean finishOnDismiss;
    private Activity activity;

    FinishOnDismissListener(ErrorDialog aDialog, DialogInterface.OnDismissListener onDismissListener,
                            boolean aFinish, Activity aActivity)
    {
        listener = onDismissListener;
        finishOnDismiss = aFinish;
        activity = aActivity;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        // The caller's listener runs first, before the activity is asked to finish.
        if (listener != null) {
            listener.onDismiss(dialog);
        }

        // The isFinishing check means finish is not requested again when the activity is already
        // closing.
        if (finishOnDismiss && !activity.isFinishing()) {
            Logger2.debug("*** ErrorDlg Dismiss dialog, finish activity");
            activity.finish();
        }
    }

}
