package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * A reusable {@link DialogInterface.OnKeyListener} that filters out the Search key.
 */
public final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * Has no state, so one shared instance serves every dialog.
     */
    public static final DialogInterface.OnKeyListener INSTANCE = new SearchKeyBlocker();

    private SearchKeyBlocker() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Filter out the Search key
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true consumes the key; every other key falls through to default
                // handling.
                return true;
        }
        return false;
    }
}
