package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

/**
 * Captures the flag at construction and passes it to createPalettePopup on every createPopup call.
 */
final class FormatBooleanMenuDelegate implements PopupProvider {
	private FormatAction action;
	private boolean flag;

	FormatBooleanMenuDelegate(FormatAction formatAction, boolean z) {
		action = formatAction;
		flag = z;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
		return action.createPalettePopup(context, flag);
	}
}
