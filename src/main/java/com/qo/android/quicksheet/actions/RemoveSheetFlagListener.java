/*
 * One-shot sheet change listener that, on the first change, unregisters itself from the action's
 * sheet and sets the action's undone flag.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class RemoveSheetFlagListener implements OnSheetChangedListener {
	private RemoveSheetAction action;

	RemoveSheetFlagListener(RemoveSheetAction removeSheetAction) {
		action = removeSheetAction;
	}

	@Override
	public final void onSheetChanged() {
		action.sheet.removeListener(this);
		action.undone = true;
	}
}
