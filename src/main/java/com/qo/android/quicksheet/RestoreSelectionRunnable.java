/*
 * Copies the document's selected row and column into its active row and column;
 * SheetChangeRunnable runs it on the sheet view before leaving the current sheet.
 */
package com.qo.android.quicksheet;

final class RestoreSelectionRunnable implements Runnable {
    private SheetChangeRunnable task;

    RestoreSelectionRunnable(final SheetChangeRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.quicksheet.documentController.setActiveRow(this.task.quicksheet.documentController.getSelectedRow());
        this.task.quicksheet.documentController.setActiveColumn(this.task.quicksheet.documentController.getSelectedColumn());
    }
}
