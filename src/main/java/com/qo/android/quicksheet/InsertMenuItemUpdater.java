package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

final class InsertMenuItemUpdater implements MenuItemListener {

	private Quicksheet quicksheet;
	
	InsertMenuItemUpdater(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}
	
	@Override
	public void onItemUpdate(MenuItem2 item) {
		ActionMenuItem actionItem = (ActionMenuItem) item;
		// Visible follows read-only mode. Unlike MenuItemUpdater, enabling depends on edit mode
		// running, not on file load.
		actionItem.setVisible(ScreenSizeUtils.isEditable());
		actionItem.setEnabled(quicksheet.isEditMode());
	}

}
