/*
 * Refreshes the sheet after wrap is applied to or removed from row ranges. When restore mode is
 * not 3, it sets mode 3 and a range copy, calls postUpdate, refreshes the view, invalidates the
 * selection and refreshes; otherwise it only refreshes.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying or removing wrap for row ranges.
 */
final class RowWrapTask implements Runnable {

	private RowWrapAction action;

	RowWrapTask(final RowWrapAction action) {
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

			action.actionsFactory.getActiveSheet().refreshSheetView();

			action.actionsFactory.getSheetController().invalidateSelection();

			action.actionsFactory.getSheetController().refreshSheet();
		} else {
			action.actionsFactory.getActiveSheet().refreshSheetView();

			action.actionsFactory.getSheetController().refreshSheet();
		}
		// Unlike the row alignment and number format tasks, executed is set on both branches,
		// including right after postUpdate.
		action.executed = true;
	}
}
