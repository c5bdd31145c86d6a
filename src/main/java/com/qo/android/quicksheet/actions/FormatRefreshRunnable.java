/*
 * Runnable whose run calls action.runDismissListeners, which runs the refresh runnables that the
 * menu factories register.
 */
package com.qo.android.quicksheet.actions;

final class FormatRefreshRunnable implements Runnable {
	private FormatAction action;

	FormatRefreshRunnable(FormatAction formatAction) {
		action = formatAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.runDismissListeners();
	}
}
