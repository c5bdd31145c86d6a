package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

/**
 * Callback used to track the completion of the action, run when the sheet
 * change has been completed.
 */
final class RowNumberFormatCallback implements OnSheetChangedListener {

	private RowNumberFormatAction action;

	RowNumberFormatCallback(final RowNumberFormatAction action) {
		this.action = action;
	}

	@Override
	public final void onSheetChanged() {
		// Removes itself first so postUpdate runs for only one sheet change.
		action.actionsFactory.getQuicksheet().removeListener(this);
		action.postUpdate();
	}

}
