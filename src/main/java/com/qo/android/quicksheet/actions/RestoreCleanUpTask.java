/*
 * Restores a sheet's saved state and reports completion through the action's processing flag. An
 * invalid sheet index finishes at once; a sheet other than the active one is switched to first.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for Restore Clean Up action.
 */
final class RestoreCleanUpTask implements Runnable {

	final RestoreCleanUpAction action;

	RestoreCleanUpTask(final RestoreCleanUpAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		if (RestoreCleanUpAction.isValidSheetIndex(action, action.sheetIndex)) {

			if (action.sheetIndex != action.factory.getSelection().getActiveSheetIndex()) {
				// The one-shot callback is registered before the switch, so the sheet change it
				// waits for cannot happen before it is listening; it sets processing when that
				// change arrives.
				action.factory.getQuicksheet().addListener(new RestoreCleanUpCallback(this));
				action.factory.getQuicksheet().switchToSheet(action.sheetIndex);
				action.factory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
			} else {
				action.processing = true;
			}

			action.factory.getActiveSheet().getRestoreState().restore();
		} else {
			action.processing = true;
		}
	}
}
