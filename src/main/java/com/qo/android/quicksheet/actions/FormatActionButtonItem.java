/*
 * Toolbox listener that forwards a color picker request as a size change. When the toolbox calls
 * showColorPicker, it passes its stored id and -1 to the popup size listener. The id comes from
 * the creator, and FormatBordersMenuFactory passes 13.
 */
package com.qo.android.quicksheet.actions;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxListenerAdapter;

final class FormatActionButtonItem extends ToolboxListenerAdapter {
	private final int id;
	private final PopupSizeListener view;

	private FormatActionButtonItem(FormatAction action, PopupSizeListener view, int id) {
		this.view = view;
		this.id = id;
	}

	FormatActionButtonItem(FormatAction action2, PopupSizeListener popupSizeListener, int i, byte b) {
		this(action2, popupSizeListener, i);
	}

	// *****************************************************************************************
	// ToolboxListenerAdapter Overrides

	@Override
	public final void showColorPicker() {
		view.onSizeChanged(id, -1);
	}
}
