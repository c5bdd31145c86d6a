/*
 * Refreshes the sheet after an autofill runs: clears the autofill preview by passing null cells,
 * invalidates the controller, reloads cell data, then invalidates the selection so it is redrawn.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashSet;

/**
 * Task for autofill actions.
 */
final class AutoFillTask implements Runnable {

	private AutoFillAction action;

	AutoFillTask(final AutoFillAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().getAutoFillPreview().setCells((HashSet) null);

		action.actionsFactory.getSheetController().invalidate();

		action.actionsFactory.getSheetController().reloadCells();

		action.actionsFactory.getSheetController().invalidateSelection();
	}

}
