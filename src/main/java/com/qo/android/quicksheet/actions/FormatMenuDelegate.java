/*
 * Popup provider that leaves popup building to the action. Each createPopup call returns
 * action.createTimeFormatPickerPopup for the given context, and the size listener is not passed
 * on.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FormatMenuDelegate implements PopupProvider {
	private FormatAction action;

	FormatMenuDelegate(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
		return action.createTimeFormatPickerPopup(context);
	}
}
