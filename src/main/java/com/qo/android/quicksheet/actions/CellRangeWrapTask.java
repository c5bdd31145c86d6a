package com.qo.android.quicksheet.actions;

/**
 * Applies or removes wrap on ranges.
 */
final class CellRangeWrapTask implements Runnable {

	private CellRangeWrapAction action;

	CellRangeWrapTask(final CellRangeWrapAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		action.factory.getSheetController().invalidate();

		action.factory.getActiveSheet().refreshSheetView();

		// flag the affected range as needing to be repainted
		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		action.factory.getSheetController().invalidateSelection();

		action.factory.getSheetController().refreshSheet();
		// Set only after the refresh has been issued.
		action.completed = true;
	}

}
