/*
 * Picker selection listener that passes the picked position to setElapsedFormat on the action's
 * dragToolbox. The toolbox is read from the action at each selection.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.FormatPickerSelectListener;

final class FormatOutdentListener implements FormatPickerSelectListener {
	private FormatAction action;

	FormatOutdentListener(FormatAction formatAction) {
		action = formatAction;
	}

	// *****************************************************************************************
	// FormatPickerSelectListener Overrides

	@Override
	public final void onSelected(int position) {
		action.dragToolbox.setElapsedFormat(position);
	}
}
