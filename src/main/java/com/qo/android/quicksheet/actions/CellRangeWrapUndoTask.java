package com.qo.android.quicksheet.actions;

/**
 * Task for undoing the application of wrap to a range.
 */
final class CellRangeWrapUndoTask implements Runnable {

	private CellRangeWrapAction action;

	CellRangeWrapUndoTask(final CellRangeWrapAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// The same steps as CellRangeWrapTask, so undo repaints exactly as the forward action
		// does.
		action.factory.getSheetController().invalidate();

		action.factory.getActiveSheet().refreshSheetView();

		// flag the affected range as needing to be repainted
		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		action.factory.getSheetController().invalidateSelection();

		action.factory.getSheetController().refreshSheet();
		action.completed = true;
	}

}
