/*
 * List selection listener that passes the picked position to setNegativeStyle on the action's
 * dragToolbox. The toolbox is read from the action at each selection.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.ListPickerSelectListener;

final class FormatSizeListener implements ListPickerSelectListener {
	private FormatAction action;

	FormatSizeListener(FormatAction formatAction) {
		action = formatAction;
	}

	// *****************************************************************************************
	// ListPickerSelectListener Overrides

	@Override
	public final void onSelected(int position) {
		action.dragToolbox.setNegativeStyle(position);
	}
}
