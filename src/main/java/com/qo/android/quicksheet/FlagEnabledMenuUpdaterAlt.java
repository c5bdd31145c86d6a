/*
 * Menu item listener that enables its item only while the formula is committed, the same rule as
 * FlagEnabledMenuUpdater written as one cast-and-set statement.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

final class FlagEnabledMenuUpdaterAlt implements MenuItemListener {

    private Quicksheet quicksheet;

    FlagEnabledMenuUpdaterAlt( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate( final MenuItem2 menuItem) {
        ((ActionMenuItem)menuItem).setEnabled(this.quicksheet.sheetState.isFormulaCommitted());
    }
}
