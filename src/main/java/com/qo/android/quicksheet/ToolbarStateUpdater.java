package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

/**
 * Visible state follows read-only mode. Enabled only when ready and undo is available.
 */
final class ToolbarStateUpdater implements MenuItemListener {
    private Quicksheet quicksheet;

    ToolbarStateUpdater(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate(final MenuItem2 menuItem) {
        final ActionMenuItem actionMenuItem = (ActionMenuItem)menuItem;
        actionMenuItem.setVisible(ScreenSizeUtils.isEditable());
        // Also disabled while cells are picked for a formula, so undo cannot run under it.
        actionMenuItem.setEnabled(
                this.quicksheet.sheetState.isFormulaCommitted() && this.quicksheet.undoRedo.canUndo()
                        && !this.quicksheet.getWorkbookController().isInEditMode());
    }
}
