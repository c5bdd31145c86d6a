/*
 * Runs after a column fill: records the fill range for restore, redraws and refreshes the active
 * sheet, then marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class ColumnsFillRunnable implements Runnable {
    private ColumnsFillAction action;

    ColumnsFillRunnable(ColumnsFillAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // An existing mode-4 restore range is kept rather than replaced;
        // ColumnsFillUnconditionalRunnable overwrites it.
        if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 4) {
            action.actionsFactory.getActiveSheet().getRestoreState().setMode(4);
            action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
        }
        action.actionsFactory.getActiveSheet().refreshSheetView();
        action.actionsFactory.getSheetController().refreshSheet();
        action.executed = true;
    }
}
