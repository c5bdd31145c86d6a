/*
 * Runnable that refreshes the sheet through the document and workbook controllers, then pauses the
 * document controller, so the refresh always comes before the pause.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

final class OpenDialogBindRunnable implements Runnable
{
    private Quicksheet quicksheet;

    OpenDialogBindRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {

        QuicksheetMenuActions.refreshSheet(quicksheet.documentController, quicksheet.workbookController);
        quicksheet.documentController.pause();
    }
}
