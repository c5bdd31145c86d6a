/*
 * Popup dismiss listener that, when its popup closes, removes the runnable it was built with from
 * the action's dismissListeners collection, which undoes the registration made when the popup was
 * created.
 */
package com.qo.android.quicksheet.actions;

import android.widget.PopupWindow;

final class FormatPopupDismissListener implements PopupWindow.OnDismissListener {
	private FormatAction action;
	private Runnable runnable;

	FormatPopupDismissListener(FormatAction formatAction, Runnable runnable2) {
		action = formatAction;
		runnable = runnable2;
	}

	// *****************************************************************************************
	// OnDismissListener Overrides

	@Override
	public final void onDismiss() {
		action.dismissListeners.remove(runnable);
	}
}
