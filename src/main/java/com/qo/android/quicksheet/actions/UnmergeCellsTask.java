/*
 * Updates the sheet after a range is unmerged: it sets selection mode 0, selects the cell given by
 * range.d() and range.e(), invalidates, and refreshes before marking the action executed.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.copypaste.CopyPasteManager;

/**
 * Refreshes the sheet after the cells of a range have been unmerged.
 */
final class UnmergeCellsTask implements Runnable {

	private UnmergeCellsAction action;

	UnmergeCellsTask(final UnmergeCellsAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		action.actionsFactory.getSelection().setSelectionMode(0);

		action.actionsFactory.getSelection().selectCell(action.range.d(), action.range.e());

		action.actionsFactory.getSheetController().invalidate();

		// A modified copy whose copied range answers b() true for the unmerged range is reset, and
		// its copy region is cleared from the view.
		if (CopyPasteManager.getInstance().isModified() && CopyPasteManager.getInstance().getCopiedRange()
				.b(action.range)) {
			CopyPasteManager.getInstance().reset();
			action.actionsFactory.getSheetController().clearCopyRegion();
		}

		action.actionsFactory.getSheetController().refreshSheet();

		// The callback is optional and is notified only after the sheet refresh.
		if (action.callback != null) {
			action.callback.onComplete();
		}

		action.executed = true;
	}

}
