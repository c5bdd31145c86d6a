package com.google.android.apps.docs.lormelio.quicksheetmenu;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.quickcommon.OfficeActivity;

/**
 * The spreadsheet's Save As item: its click is the inherited Save As, its state never changes.
 */
public final class QuicksheetSimpleMenu extends SaveAsAction {

	public QuicksheetSimpleMenu(OfficeActivity officeActivity) {
		super(officeActivity);
	}

	/**
	 * The item keeps its state on updates.
	 */
	@Override
	public void onItemUpdate(ActionMenuItem view) {
	}

}
