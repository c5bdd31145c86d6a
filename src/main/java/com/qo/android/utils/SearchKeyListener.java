/*
 * Dialog key listener that consumes the search key by returning true, so the key is not passed on.
 * Every other key returns false and is handled normally.
 */
package com.qo.android.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

}
