/*
 * Menu item listener that enables its item only while the sheet state reports the formula as
 * committed, and disables it while a formula edit is pending.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

final class FlagEnabledMenuUpdater implements MenuItemListener {
    private Quicksheet quicksheet;

    FlagEnabledMenuUpdater( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate( final MenuItem2 menuItem) {
        // The cast assumes every item this listener is attached to is an ActionMenuItem; any other
        // MenuItem2 throws ClassCastException.
        final ActionMenuItem actionMenuItem = (ActionMenuItem)menuItem;
        actionMenuItem.setEnabled(this.quicksheet.sheetState.isFormulaCommitted());
    }
}
