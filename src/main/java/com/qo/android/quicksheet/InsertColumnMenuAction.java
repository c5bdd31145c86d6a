/*
 * Menu click action with no logic of its own: it passes the insert-column menu id to
 * Quicksheet.handleOption, which performs the insertion.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

/**
 * Runs the insert column menu action.
 */
final class InsertColumnMenuAction implements ClickAction {

	private Quicksheet quicksheet;
	
	InsertColumnMenuAction(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}
	
	@Override
	public void run() {
		quicksheet.handleOption(R.id.menu_quicksheet_insert_column);
	}
}
