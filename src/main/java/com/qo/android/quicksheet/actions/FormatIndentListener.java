/*
 * Selection listener that passes the picked list position to setDateFormat on the action's
 * dragToolbox. The toolbox is read from the action at each selection, not kept here.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.FormatSelectionListener;

final class FormatIndentListener implements FormatSelectionListener {
	private FormatAction action;

	FormatIndentListener(FormatAction formatAction) {
		action = formatAction;
	}

	// *****************************************************************************************
	// FormatSelectionListener Overrides

	@Override
	public final void onSelected(int position) {
		action.dragToolbox.setDateFormat(position);
	}
}
