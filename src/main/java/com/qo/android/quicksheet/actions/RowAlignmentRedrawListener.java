package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Resettable;

/**
 * Listener used to track the completion of the action.
 */
final class RowAlignmentRedrawListener implements Resettable {

	private RowAlignmentAction action;

	RowAlignmentRedrawListener(final RowAlignmentAction action) {
		this.action = action;
	}

	@Override
	public final void onReset() {
		// Removes itself so executed is set on the first reset only.
		action.actionsFactory.getSheetController().removeResettable(this);
		action.executed = true;

	}

}
