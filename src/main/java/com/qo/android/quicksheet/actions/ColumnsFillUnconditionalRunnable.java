package com.qo.android.quicksheet.actions;

/**
 * Unlike ColumnsFillRunnable, this applies the fill first and then resets the format state
 * whatever its current type is.
 */
final class ColumnsFillUnconditionalRunnable implements Runnable {
    private ColumnsFillAction action;

    ColumnsFillUnconditionalRunnable(ColumnsFillAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getCellEditor().applyFill();

        action.actionsFactory.getCellEditor().getFormatState().setFormatType(4);
        action.actionsFactory.getCellEditor().getFormatState().setRange(new org.apache.poi.ss.util.b(action.range));
        action.actionsFactory.getSheetController().refreshSheet();
        action.executed = true;
    }
}
