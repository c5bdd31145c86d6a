/*
 * Runnable that refreshes the sheet through the document and workbook controllers, then destroys
 * the document controller, so the refresh runs before the destroy.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

final class OpenDialogShowRunnable implements Runnable
{
    private Quicksheet quicksheet;

    OpenDialogShowRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {

        QuicksheetMenuActions.refreshSheet(quicksheet.documentController, quicksheet.workbookController);
        quicksheet.documentController.destroy();
    }
}
