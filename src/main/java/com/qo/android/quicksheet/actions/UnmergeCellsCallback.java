/*
 * One-shot sheet change listener that, on the first change, marks the unmerge action executed and
 * unregisters itself from the quicksheet.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class UnmergeCellsCallback implements OnSheetChangedListener {
	private UnmergeCellsAction action;

	UnmergeCellsCallback(UnmergeCellsAction unmergeCellsAction) {
		action = unmergeCellsAction;
	}

	// *****************************************************************************************
	// OnSheetChangedListener Overrides

	@Override
	public final void onSheetChanged() {
		action.executed = true;
		action.actionsFactory.getQuicksheet().removeListener(this);
	}
}
