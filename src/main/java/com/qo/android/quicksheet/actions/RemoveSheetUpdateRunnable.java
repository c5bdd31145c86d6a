/*
 * Runnable posted by RemoveSheetListener that runs finishRemoval for the action reached through
 * the listener's outer runnable.
 */
package com.qo.android.quicksheet.actions;

final class RemoveSheetUpdateRunnable implements Runnable {
	private RemoveSheetListener listener;

	RemoveSheetUpdateRunnable(RemoveSheetListener listener2) {
		listener = listener2;
	}

	@Override
	public final void run() {
		RemoveSheetAction.finishRemoval(listener.outer.action);
	}
}
