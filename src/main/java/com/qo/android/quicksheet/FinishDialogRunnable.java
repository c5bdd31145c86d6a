/*
 * Runnable that refreshes the sheet through the document and workbook controllers, and after that
 * tells the shared state notifier to reset.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

final class FinishDialogRunnable implements Runnable
{
    private Quicksheet quicksheet;

    FinishDialogRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        QuicksheetMenuActions.refreshSheet(quicksheet.documentController, quicksheet.workbookController);
        QSStateNotifierHolder.instance.notifyReset();
    }
}
