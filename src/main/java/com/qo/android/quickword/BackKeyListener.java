/*
 * Sends the Back key of the restore-failed dialog to the same click listener as its exit button
 * and swallows the Search key. Every other key is left to the dialog's own handling.
 */
package com.qo.android.quickword;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private DialogInterface.OnClickListener listener;

    BackKeyListener(RestoreDialogTask parent, DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // disable search and exit buttons
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            // we do same logic as exit button
            listener.onClick(dialog, DialogInterface.BUTTON1);
            // Returning true marks the key as consumed, so the dialog does not also apply its own
            // Back behaviour.
            return true;

            case KeyEvent.KEYCODE_SEARCH:
            return true;
            default:
            return false;
        }
    }
}
