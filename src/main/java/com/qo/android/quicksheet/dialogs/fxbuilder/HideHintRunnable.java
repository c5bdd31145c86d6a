/*
 * Runnable posted by HintToast.scheduleHide to remove the hint window on the handler's thread.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

final class HideHintRunnable implements Runnable {
    private HintToast hint;

    HideHintRunnable(HintToast hintToast) {
        this.hint = hintToast;
    }

    public final void run() {
        this.hint.dismiss();
    }
}
