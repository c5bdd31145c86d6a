package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

/**
 * The item is enabled only with an active sheet whose C() is false. Its visible state follows
 * ScreenSizeUtils.isEditable().
 */
final class SheetMenuStateUpdater implements MenuItemListener {
    private Quicksheet quicksheet;

    SheetMenuStateUpdater(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate(final MenuItem2 menuItem) {
        // Assumes the menu passes an ActionMenuItem. Any other type throws ClassCastException.
        final ActionMenuItem menuItem2 = (ActionMenuItem)menuItem;
        final org.apache.poi.ssf.o activeSheet = this.quicksheet.documentController.getActiveSheet();
        menuItem2.setEnabled(activeSheet != null && !activeSheet.C());
        menuItem2.setVisible(ScreenSizeUtils.isEditable());
    }
}
