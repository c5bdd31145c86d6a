package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

/**
 * Callback used to track the completion of the action, run when the switch to
 * another sheet has been completed.
 */
final class RowAlignmentCallback implements OnSheetChangedListener {

	private RowAlignmentAction action;

	RowAlignmentCallback(final RowAlignmentAction action) {
		this.action = action;
	}

	@Override
	public final void onSheetChanged() {
		// Removes itself first so postAlignmentUpdate runs for only one sheet change.
		action.actionsFactory.getQuicksheet().removeListener(this);
		action.postAlignmentUpdate();
	}

}
