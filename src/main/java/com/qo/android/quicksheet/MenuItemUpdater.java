package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

final class MenuItemUpdater implements MenuItemListener {

	private Quicksheet quicksheet;
	
	MenuItemUpdater(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}
	@Override
	public void onItemUpdate(MenuItem2 item) {
		ActionMenuItem actionItem = (ActionMenuItem) item;
		// The visible state follows read-only mode. The item stays disabled until a file has
		// loaded.
		actionItem.setVisible(ScreenSizeUtils.isEditable());
		actionItem.setEnabled(quicksheet.sheetState.isFormulaCommitted());
	}

}
