/*
 * Confirmation callback that either finishes the activity or moves to the next sheet: if every
 * sheet tab item is checked it finishes, otherwise it switches to the following index, wrapping
 * from the last sheet back to the first.
 */
package com.qo.android.quicksheet;

import com.qo.android.dialogs.ConfirmCallback;
import com.qo.android.quicksheet.dialogs.menu.SelectionItem;

final class NextSheetListener implements ConfirmCallback {
    private Quicksheet quicksheet;

    NextSheetListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onConfirmed() {
        boolean allSheetsAreHidden = true;
        // One unchecked tab is enough to keep the activity open, so the scan stops at the first
        // one found.
        for (final SelectionItem sheetTab : this.quicksheet.sheetTabs) {
            if (!sheetTab.isChecked()) {
                allSheetsAreHidden = false;
                break;
            }
        }
        if (allSheetsAreHidden) {
            this.quicksheet.finish();
        } else {
            int newSheetIndex = 0;
            // With 3 tabs, current index 2 wraps to 0, while current index 0 moves to 1.
            if (this.quicksheet.getCurrentSheetIndex() != this.quicksheet.sheetTabs.length - 1) {
                newSheetIndex = this.quicksheet.getCurrentSheetIndex() + 1;
            }
            this.quicksheet.switchSheet(newSheetIndex);
        }
    }
}
