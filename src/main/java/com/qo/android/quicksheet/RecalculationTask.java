/*
 * Refreshes the display after a recalculation: the current selection is applied again, the
 * navigator and sheet are refreshed, and a toast warns if memory is then over the limit.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ssf.util.MemoryChecker;

import com.qo.android.utils.ToastCompat;

import com.lormelio.android.R;

final class RecalculationTask implements Runnable {
    private QuicksheetHandler owner;

    RecalculationTask(final QuicksheetHandler quicksheetHandler) {
        this.owner = quicksheetHandler;
    }

    @Override
    public final void run() {
        // The selection is applied again so that its listeners process it again.
        this.owner.quicksheet.documentController.applySelection(this.owner.quicksheet.documentController.getSelection());
        this.owner.quicksheet.workbookController.getSheetNavigator().refreshAll();
        this.owner.quicksheet.workbookController.refreshSheet();
        // The memory check runs after the refresh, so it measures memory used once the
        // recalculated sheet is redrawn.
        final MemoryChecker memoryChecker = new MemoryChecker();
        if (memoryChecker.isOverMemoryLimit()) {
            ToastCompat.makeText(this.owner.quicksheet, R.string.recalculation_OOM, 1).show();
        }
    }
}
