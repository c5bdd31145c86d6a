/*
 * Does the same as ColumnsFillRunnable, except that after the view redraw it sets restore mode 4
 * with the action's range every time, even when one is already stored.
 */
package com.qo.android.quicksheet.actions;

final class ColumnsFillUnconditionalRunnable implements Runnable {
    private ColumnsFillAction action;

    ColumnsFillUnconditionalRunnable(ColumnsFillAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getActiveSheet().refreshSheetView();

        action.actionsFactory.getActiveSheet().getRestoreState().setMode(4);
        action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
        action.actionsFactory.getSheetController().refreshSheet();
        action.executed = true;
    }
}
