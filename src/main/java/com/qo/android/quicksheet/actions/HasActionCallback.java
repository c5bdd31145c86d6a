package com.qo.android.quicksheet.actions;

/**
 * An action that can tell a listener when its posted work on the sheet has finished.
 */
public interface HasActionCallback {

	/**
	 * Told once the action's work on the sheet is done.
	 */
	interface Callback {
		void onComplete();
	}
}
