package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.quicksheet.copypaste.ContextToolbarController;
import com.qo.android.utils.ScreenSizeUtils;

final class CopyPasteMenuUpdater implements MenuItemListener
{
    private Quicksheet quicksheet;

    CopyPasteMenuUpdater(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onItemUpdate(MenuItem2 item)
    {
        ActionMenuItem menuItem = (ActionMenuItem)item;
        // Visible only when read-only, the sheet state is enabled and the document controller
        // reports no hyperlink. Enabled follows the sheet state alone.
        menuItem.setVisible(ScreenSizeUtils.isEditable() && quicksheet.sheetState.isFormulaCommitted()
                && !ContextToolbarController.hasHyperlink(quicksheet.documentController));
        menuItem.setEnabled(quicksheet.sheetState.isFormulaCommitted());
    }
}
