/*
 * Sets the drag toolbox's format type from a tapped list position. The position itself becomes the
 * format type, and id and view are ignored.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;
import android.widget.AdapterView;

final class FormatActionItemClickListener implements AdapterView.OnItemClickListener {
	private FormatAction action;

	FormatActionItemClickListener(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		action.dragToolbox.setFormatType(position);
	}
}
