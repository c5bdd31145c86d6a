/*
 * Runnable that opens and closes an update on the sheet controller, then calls the action's
 * callback when it is set.
 */
package com.qo.android.quicksheet.actions;

final class UnmergeCellsRunnable implements Runnable {

	private UnmergeCellsAction action;

	UnmergeCellsRunnable(UnmergeCellsAction unmergeCellsAction) {
		action = unmergeCellsAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().beginUpdate();
		action.actionsFactory.getSheetController().endUpdate();
		if (action.callback != null) {
			action.callback.onComplete();
		}
		// executed is set only when range.j() equals the active sheet index; otherwise the flag
		// keeps its earlier value.
		if (action.range.j() == action.actionsFactory.getSelection().getActiveSheetIndex()) {
			action.executed = true;
		}
	}
}
