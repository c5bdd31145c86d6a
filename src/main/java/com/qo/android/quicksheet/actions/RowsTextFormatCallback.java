/*
 * One-shot sheet change listener that, on the first change, unregisters from the quicksheet and
 * asks the text format action to schedule a refresh.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class RowsTextFormatCallback implements OnSheetChangedListener {
	private RowsTextFormatAction action;

	RowsTextFormatCallback(RowsTextFormatAction rowsTextFormatAction) {
		action = rowsTextFormatAction;
	}

	// *****************************************************************************************
	// OnSheetChangedListener Overrides

	@Override
	public final void onSheetChanged() {
		action.actionsFactory.getQuicksheet().removeListener(this);
		action.scheduleRefresh();
	}
}
