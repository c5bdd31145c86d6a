/*
 * Recovery run on the sheet view after a sheet change fails with OutOfMemoryError: it resets and
 * redraws the sheet, refreshes the menu, scrolls to the cursor and marks the formula committed.
 */
package com.qo.android.quicksheet;

final class SheetChangeErrorRunnable implements Runnable {
    private SheetChangeRunnable task;

    SheetChangeErrorRunnable(final SheetChangeRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.quicksheet.workbookController.resetSheet();
        this.task.quicksheet.refreshMenu();
        this.task.quicksheet.workbookController.refreshSheet();
        this.task.quicksheet.workbookController.scrollToCursor();
        this.task.quicksheet.workbookController.refreshSheet();
        this.task.quicksheet.sheetState.setFormulaCommitted(true);
    }
}
