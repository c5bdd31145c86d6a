/*
 * Refreshes the sheet after an autofill is undone, using the same steps as the forward task: clear
 * the preview with null, invalidate, reload cells, then invalidate the selection.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashSet;

/**
 * Task for undoing autofill actions.
 */
final class AutoFillUndoTask implements Runnable {

	private AutoFillAction action;

	AutoFillUndoTask(final AutoFillAction action) {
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
