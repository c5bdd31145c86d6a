/*
 * One-shot sheet change listener used when a sheet other than the active one is removed. It
 * unregisters itself from the quicksheet, then posts the final removal step to the sheet's UI
 * handler instead of running it here.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class RemoveSheetListener implements OnSheetChangedListener {
	final RemoveSheetRunnable outer;

	RemoveSheetListener(RemoveSheetRunnable removeSheetRunnable) {
		outer = removeSheetRunnable;
	}

	// *****************************************************************************************
	// OnSheetChangedListener Overrides

	@Override
	public final void onSheetChanged() {
		ActionsFactory.getInstance().getQuicksheet().removeListener(this);
		outer.action.sheet.getUiHandler().post(new RemoveSheetUpdateRunnable(this));
	}
}
