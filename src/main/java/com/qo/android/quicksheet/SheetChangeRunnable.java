/*
 * Switches the active sheet and reports the outcome through a Message. It saves the current
 * sheet's cursor column and row into its tab item, activates the target sheet, restores or seeds
 * that tab's saved cursor, starts loading, queues SheetChangeFinishRunnable on the sheet view and
 * notifies every OnSheetChangedListener. Any Throwable clears the undo history and sets the
 * message's what to 16 for OutOfMemoryError, also queuing SheetChangeErrorRunnable, or to 15
 * otherwise. The message is sent in finally unless the handler is null or what is -1.
 */
package com.qo.android.quicksheet;

import android.os.Message;

import com.qo.logger.Logger2;

final class SheetChangeRunnable implements Runnable {
    /* package */final Quicksheet quicksheet;
    /* package */final int sheetIndex;
    /**
     * Sent to the handler when run ends; what is overwritten with 15 or 16 on failure and left as
     * given on success.
     */
    private Message message;

    SheetChangeRunnable( final Quicksheet quicksheet,  final int sheetIndex,  final Message message) {
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            this.quicksheet.workbookController.runWithSheetView(new RestoreSelectionRunnable(this));
            final int col = this.quicksheet.documentController.getSelectedColumn();
            final int row = this.quicksheet.documentController.getSelectedRow();
            // Tab items store the cursor as first = column and second = row.
            this.quicksheet.sheetTabs[this.quicksheet.getCurrentSheetIndex()].setFirst(col);
            this.quicksheet.sheetTabs[this.quicksheet.getCurrentSheetIndex()].setSecond(row);
            this.quicksheet.documentController.setActiveSheet(this.sheetIndex);
            this.quicksheet.workbookController.runWithSheetView(new UpdateSelectionRunnable(this));
            final int cursorColumn = this.quicksheet.sheetTabs[this.sheetIndex].getFirst();
            final int cursorRow = this.quicksheet.sheetTabs[this.sheetIndex].getSecond();
            // A -1 in either saved coordinate marks a tab with no stored cursor, so the new
            // sheet's current selection is stored in its place.
            if (cursorColumn == -1 || cursorRow == -1) {
                final int newSheetColumn = this.quicksheet.documentController.getSelectedColumn();
                final int newSheetRow = this.quicksheet.documentController.getSelectedRow();
                this.quicksheet.sheetTabs[this.sheetIndex].setFirst(newSheetColumn);
                this.quicksheet.sheetTabs[this.sheetIndex].setSecond(newSheetRow);
            }
            this.quicksheet.documentController.startLoading();

            this.quicksheet.workbookController.runWithSheetView(new SheetChangeFinishRunnable(this));
            this.quicksheet.workbookController.refreshSheet();

            this.quicksheet.workbookController.scrollToCursor();
            this.quicksheet.workbookController.getSheetNavigator().refreshAll();

            this.quicksheet.workbookController.refreshSheet();

            //handle event of sheet change
            final OnSheetChangedListener[] changeListeners = this.quicksheet.listeners.toArray(new OnSheetChangedListener[this.quicksheet.listeners.size()]);
            for (final OnSheetChangedListener listener : changeListeners) {
                listener.onSheetChanged();
            }

        } catch (Throwable t) {
            // Any failure, including Errors, clears the whole undo history before the error code
            // is chosen.
            UndoRedoContainer.getInstance().clear();

            Logger2.error("Can't change sheet: ", t);

            if (t instanceof OutOfMemoryError) {
                this.message.what = 16;
                this.quicksheet.workbookController.runWithSheetView(new SheetChangeErrorRunnable(this));
            } else {
                this.message.what = 15;
            }
        } finally {
            // A what of -1 suppresses sending: a caller passing -1 gets a message only if a
            // failure sets 15 or 16.
            if (this.quicksheet.handler != null && this.message.what != -1) {
                this.quicksheet.handler.sendMessage(this.message);
            }
        }

    }
}
