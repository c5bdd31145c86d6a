/*
 * Runnable that refreshes the sheet view through the sheet navigator of the workbook controller.
 */
package com.qo.android.quicksheet;

final class RedrawRunnable implements Runnable
{
    private Quicksheet quicksheet;

    RedrawRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.workbookController.sheetNavigator.refreshSheetView();
    }
}
