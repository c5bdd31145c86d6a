/*
 * Refreshes the sheet after a number format is applied to or cleared from column ranges, setting
 * restore mode 4 and a copy of the range only when the mode differs, then marking the action
 * executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying or clearing number formats for column ranges.
 */
final class ColumnNumberFormatTask implements Runnable {

	private ColumnNumberFormatAction action;

	ColumnNumberFormatTask(final ColumnNumberFormatAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 4) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(4);
			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
		}

		// A disabled factory refreshes the whole sheet view, while an enabled one updates only the
		// active cell through the action.
		if (!action.actionsFactory.isEnabled()) {
			action.actionsFactory.getActiveSheet().refreshSheetView();
		} else {
			ColumnNumberFormatAction.updateActiveCell(action);
		}

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
