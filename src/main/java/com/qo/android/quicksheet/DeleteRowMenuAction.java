/*
 * Menu click action with no logic of its own: it passes the delete-row menu id to
 * Quicksheet.handleOption, which performs the deletion.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

/**
 * Runs the delete row menu action.
 */
final class DeleteRowMenuAction implements ClickAction {
	private Quicksheet quicksheet;
	
	DeleteRowMenuAction(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}
	
	@Override
	public void run() {
		quicksheet.handleOption(R.id.menu_quicksheet_delete_row);
	}
}
