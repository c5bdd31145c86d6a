/*
 * Redisplays the current sheet without rebuilding tabs: after the same low-memory pause and
 * warning used on first load, it scrolls to the cursor, refreshes the menu, shows the formula bar,
 * label and sheet view, focuses and redraws the sheet, and marks the formula committed.
 */
package com.qo.android.quicksheet;

import android.view.View;

final class SheetRefreshRunnable implements Runnable {

    private Quicksheet quicksheet;

    SheetRefreshRunnable(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void run() {
        if (Quicksheet.isMemoryLow()) {
            this.quicksheet.documentController.pause();
            this.quicksheet.showRenderWarning();
        }

        // The memory check still runs for a finishing activity; only the UI steps below are
        // skipped.
        if (this.quicksheet.isFinishing()) {
            return;
        }

        this.quicksheet.workbookController.scrollToCursor();

        this.quicksheet.refreshMenu();

        this.quicksheet.formulaBar.makeVisible();

        this.quicksheet.fxLabelButton.setVisibility(View.VISIBLE);
        this.quicksheet.workbookController.getSheetView().setVisibility(View.VISIBLE);
        this.quicksheet.workbookController.getSheetView().requestFocus();
        this.quicksheet.workbookController.refreshSheet();

        this.quicksheet.sheetState.setFormulaCommitted(true);
    }
}
