package com.qo.android.quicksheet.actions;

final class ColumnsFillRunnable implements Runnable {
    private ColumnsFillAction action;

    ColumnsFillRunnable(ColumnsFillAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // The format state is set before applyFill runs, and only when its type is not already 4.
        if (action.actionsFactory.getCellEditor().getFormatState().getFormatType() != 4) {
            action.actionsFactory.getCellEditor().getFormatState().setFormatType(4);
            action.actionsFactory.getCellEditor().getFormatState().setRange(new org.apache.poi.ss.util.b(action.range));
        }
        action.actionsFactory.getCellEditor().applyFill();
        action.actionsFactory.getSheetController().refreshSheet();
        action.executed = true;
    }
}
