/*
 * Final UI step of a sheet switch, run on the sheet view by SheetChangeRunnable. It updates the
 * tabs for the new index, resets the sheet, refreshes the menu, clears the selection, scrolls to
 * the cursor around two redraws, and marks the formula committed. It then selects the current cell
 * again if it is out of view, hides tablet-only helpers and updates the title.
 */
package com.qo.android.quicksheet;

import com.qo.android.utils.ScreenSizeUtils;

import java.util.HashSet;

final class SheetChangeFinishRunnable implements Runnable {
    private SheetChangeRunnable task;

    SheetChangeFinishRunnable(final SheetChangeRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Tabs are updated before the sheet is reset, so the menu refresh below already sees the
        // new sheet index.
        this.task.quicksheet.updateSheetTabs(this.task.sheetIndex);

        this.task.quicksheet.workbookController.resetSheet();

        this.task.quicksheet.refreshMenu();

        this.task.quicksheet.workbookController.refreshSheet();
        this.task.quicksheet.workbookController.getSheetNavigator().clearSelection();
        this.task.quicksheet.workbookController.scrollToCursor();
        this.task.quicksheet.workbookController.refreshSheet();

        this.task.quicksheet.sheetState.setFormulaCommitted(true);
        // When isSelectionInView(true) is false, the document's selected row and column are passed
        // to selectCell.
        if (!this.task.quicksheet.workbookController.isSelectionInView(true)) {
            final int row = this.task.quicksheet.documentController.getSelectedRow();
            final int col = this.task.quicksheet.documentController.getSelectedColumn();
            this.task.quicksheet.workbookController.selectCell(row, col);
        }

        // Only on tablets are the document helper deactivated and the drag toolbox hidden.
        if (ScreenSizeUtils.isTablet(this.task.quicksheet.getResources())) {
            this.task.quicksheet.documentHelper.deactivate();
            this.task.quicksheet.hideDragToolbox();
        }

        this.task.quicksheet.updateTitle();

        if (this.task.quicksheet.workbookController != null && this.task.quicksheet.workbookController.getSheetView() != null) {
            this.task.quicksheet.workbookController.getSheetView().invalidate();
        }
    }
}
