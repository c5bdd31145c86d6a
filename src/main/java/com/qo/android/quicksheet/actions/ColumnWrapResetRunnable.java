/*
 * Redraws a column wrap change on its reverse path: it starts an update, redraws the active sheet,
 * stores the range with restore mode 4, relays out and refreshes, then clears the executed flag.
 */
package com.qo.android.quicksheet.actions;

final class ColumnWrapResetRunnable implements Runnable {
    private ColumnWrapAction action;

    ColumnWrapResetRunnable(ColumnWrapAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getSheetController().beginUpdate();
        action.actionsFactory.getActiveSheet().refreshSheetView();

        action.actionsFactory.getActiveSheet().getRestoreState().setMode(4);
        action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
        action.actionsFactory.getSheetController().relayout();
        action.actionsFactory.getSheetController().refreshSheet();
        // This is false here, unlike ColumnWrapRunnable, so the action reads as not applied.
        action.executed = false;
    }
}
