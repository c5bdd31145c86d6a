/*
 * Runnable posted by HintToast.setHintMessage to show the hint window on the handler's thread.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

final class ShowHintRunnable implements Runnable {
    private HintToast hint;

    ShowHintRunnable(HintToast hintToast) {
        this.hint = hintToast;
    }

    public final void run() {
        this.hint.show();
    }
}
