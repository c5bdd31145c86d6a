package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

/**
 * Callback used to track the completion of the action, run when the sheet
 * change has been completed.
 */
final class RowsFillCallback implements OnSheetChangedListener {

	private RowsFillAction action;

	RowsFillCallback(final RowsFillAction action) {
		this.action = action;
	}

	@Override
	public final void onSheetChanged() {
		// Removes itself first so postUpdate runs for only one sheet change.
		action.actionsFactory.getQuicksheet().removeListener(this);
		action.scheduleRefresh();
	}

}
