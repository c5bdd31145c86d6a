/*
 * Runs after a column number-format change: redraws the active sheet, stores the action's range in
 * the restore state with mode 4, refreshes the sheet controller and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class ColumnNumberFormatRunnable implements Runnable {
    private ColumnNumberFormatAction action;

    ColumnNumberFormatRunnable(ColumnNumberFormatAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getActiveSheet().refreshSheetView();
        action.actionsFactory.getActiveSheet().getRestoreState().setMode(4);
        // A new b is built from the action's range rather than storing the action's own instance.
        action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
        action.actionsFactory.getSheetController().refreshSheet();
        action.executed = true;
    }
}
