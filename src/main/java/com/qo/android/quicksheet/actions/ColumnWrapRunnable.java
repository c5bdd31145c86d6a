package com.qo.android.quicksheet.actions;

final class ColumnWrapRunnable implements Runnable {
    private ColumnWrapAction action;

    ColumnWrapRunnable(ColumnWrapAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.actionsFactory.getSheetController().beginUpdate();

        // The format state is replaced only when its type is not already 4, so an existing type-4
        // state keeps its own range.
        if (action.actionsFactory.getCellEditor().getFormatState().getFormatType() != 4) {
            action.actionsFactory.getCellEditor().getFormatState().setFormatType(4);
            action.actionsFactory.getCellEditor().getFormatState().setRange(new org.apache.poi.ss.util.b(action.range));
        }
        // Grouped actions wrap cell by cell through ColumnWrapAction instead of the editor.
        if (!action.actionsFactory.isGrouped()) {
            action.actionsFactory.getCellEditor().applyWrap();
            action.actionsFactory.getSheetController().relayout();
            action.actionsFactory.getSheetController().refreshSheet();
        } else {
            ColumnWrapAction.applyWrapToCells(action);
        }
        // Set in both branches.
        action.executed = true;
    }
}
