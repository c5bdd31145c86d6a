/*
 * Keeps a Redo menu item in step with the editor. The item is visible whenever the device is
 * editable. It is enabled only when the formula is committed, undo/redo can redo, neither the fx
 * builder panel nor its helper is active, and the sheet is not locked.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

final class RedoMenuItemUpdater implements MenuItemListener
{
    private Quicksheet quicksheet;

    RedoMenuItemUpdater(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate(MenuItem2 item)
    {
        ActionMenuItem menuItem = (ActionMenuItem)item;
        menuItem.setVisible(ScreenSizeUtils.isEditable());
        menuItem.setEnabled(quicksheet.sheetState.isFormulaCommitted() && quicksheet.undoRedo.canRedo()
                && !quicksheet.getFxBuilderPanel().isShowing() && !quicksheet.getFxBuilderHelper().isActive()
                && !quicksheet.isSheetLocked());
    }
}
