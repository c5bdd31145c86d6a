/*
 * Applies sheet defaults for the document's active sheet; SheetChangeRunnable runs it on the sheet
 * view right after setting the new active sheet.
 */
package com.qo.android.quicksheet;

final class UpdateSelectionRunnable implements Runnable {
    private SheetChangeRunnable task;

    UpdateSelectionRunnable(final SheetChangeRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.quicksheet.documentController.applySheetDefaults(this.task.quicksheet.documentController.getActiveSheet());
    }
}
