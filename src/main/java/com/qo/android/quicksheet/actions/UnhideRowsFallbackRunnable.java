/*
 * Runnable that opens an update on the action's sheetView and closes it at once, with no work in
 * between. It then calls any completion listener and sets executed.
 */
package com.qo.android.quicksheet.actions;

final class UnhideRowsFallbackRunnable implements Runnable {

	private UnhideRowsAction action;

	UnhideRowsFallbackRunnable(UnhideRowsAction unhideRowsAction) {
		action = unhideRowsAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.sheetView.beginUpdate();
		action.sheetView.endUpdate();
		if (UnhideRowsAction.getCompletionListener(action) != null) {
			UnhideRowsAction.getCompletionListener(action).onComplete();
		}
		action.executed = true;
	}
}
