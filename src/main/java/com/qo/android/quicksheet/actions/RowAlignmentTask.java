/*
 * Refreshes the sheet after text alignment is applied to or cleared from row ranges. When restore
 * mode is not yet 3, it sets mode 3 and a range copy, requests the post-alignment update, and
 * leaves executed unset; otherwise it refreshes and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying or clearing text alignment for row ranges.
 */
final class RowAlignmentTask implements Runnable {

	private RowAlignmentAction action;

	RowAlignmentTask(final RowAlignmentAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 3) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(3);

			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
			action.postAlignmentUpdate();

			action.actionsFactory.getActiveSheet().refreshSheetView();
			action.actionsFactory.getSheetController().refreshSheet();
		} else {
			action.actionsFactory.getActiveSheet().refreshSheetView();
			action.actionsFactory.getSheetController().refreshSheet();
			action.executed = true;
		}
	}
}
