package com.google.android.apps.docs.lormelio.quicksheetmenu;

import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.quickcommon.OfficeActivity;

/**
 * A menu action whose click does nothing.
 */
public final class QuicksheetSimpleMenu extends SaveAsAction {

	public QuicksheetSimpleMenu(OfficeActivity officeActivity) {
		super(officeActivity);
	}

	/**
	 * Overrides the inherited Save As click so selecting this item does nothing.
	 */
	@Override
	public void onMenuClick(MenuItem2 view) {
	}

}
