/*
 * Reloads the held format action's drag toolbox each time it runs.
 */
package com.qo.android.quicksheet.actions;

final class FormatActionRunnable implements Runnable {
	private FormatAction action;

	FormatActionRunnable(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final void run() {
		action.dragToolbox.reload();
	}
}
