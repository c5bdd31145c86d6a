/*
 * Supplies the popup for a format action by handing the context to its number format picker popup.
 * The size listener passed in is not used.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FormatActionMenuFactory implements PopupProvider {
	private FormatAction action;

	FormatActionMenuFactory(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener callback) {
		return action.createNumberFormatPickerPopup(context);
	}
}
