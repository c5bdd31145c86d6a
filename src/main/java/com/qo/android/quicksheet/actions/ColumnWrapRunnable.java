/*
 * Applies a column wrap change on screen inside an update, records the restore range and then
 * marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class ColumnWrapRunnable implements Runnable {
    private ColumnWrapAction action;

    ColumnWrapRunnable(ColumnWrapAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getSheetController().beginUpdate();

        // The restore state is written only when it isn't already mode 4, so a range stored by an
        // earlier step is kept.
        if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 4) {
            action.actionsFactory.getActiveSheet().getRestoreState().setMode(4);
            action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
        }
        // When the factory is enabled, only the active cell is refreshed through ColumnWrapAction;
        // otherwise the whole view is redrawn, relaid out and refreshed.
        if (!action.actionsFactory.isEnabled()) {
            action.actionsFactory.getActiveSheet().refreshSheetView();
            action.actionsFactory.getSheetController().relayout();
            action.actionsFactory.getSheetController().refreshSheet();
        } else {
            ColumnWrapAction.refreshActiveCell(action);
        }
        action.executed = true;
    }
}
