/*
 * Refreshes the sheet after a number format is applied to or cleared from row ranges, first
 * invalidating the controller. If restore mode is not 3, it sets mode 3 and a range copy and calls
 * postUpdate, leaving executed unset; otherwise it refreshes and sets executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying or clearing number formats for row ranges.
 */
final class RowNumberFormatTask implements Runnable {

	private RowNumberFormatAction action;

	RowNumberFormatTask(final RowNumberFormatAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().invalidate();

		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 3) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(3);

			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
			action.postUpdate();

			action.actionsFactory.getActiveSheet().refreshSheetView();
			action.actionsFactory.getSheetController().refreshSheet();
		} else {
			action.actionsFactory.getActiveSheet().refreshSheetView();
			action.actionsFactory.getSheetController().refreshSheet();
			action.executed = true;
		}
	}
}
