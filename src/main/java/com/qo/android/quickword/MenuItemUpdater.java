package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.lormelio.android.R;

/**
 * Listener that updates a menu item
 */
final class MenuItemUpdater implements MenuItemListener {

    /**
     * Activity to access document properties and perform actions
     */
    private Quickword activity;

    MenuItemUpdater(Quickword a) {
        this.activity = a;
    }

    @Override
    public void onItemUpdate(MenuItem2 item) {
        ActionMenuItem realItem = (ActionMenuItem) item;
        // Always visible, and enabled only once the document is loaded. The title names what the
        // next click does: disable when spell checking is on.
        realItem.setVisible(true);
        realItem.setEnabled(activity.documentState.isLoaded());
        int resId = activity.spellChecker.isEnabled() ? R.string.menu_disable_spellcheck
                : R.string.menu_enable_spellcheck;
        realItem.setTitle(resId);
    }
}
