package com.qo.android.quicksheet.actions;

/**
 * Task for applying cell borders for ranges.
 */
final class CellRangeBordersChangeTask implements Runnable {

	private CellRangeBordersChangeAction action;

	CellRangeBordersChangeTask(final CellRangeBordersChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// only refresh when the affected sheet is the current one
		if (action.factory.getSheetController().getSelection().j() == action.sheetIndex) {
			action.factory.getSheetController().refreshSheet();
		}

		// Queued whichever sheet is showing. Only the refresh depends on the current sheet.
		action.factory.queueCellUpdate(action.range, action.sheetIndex);
		action.done = true;
	}
}
