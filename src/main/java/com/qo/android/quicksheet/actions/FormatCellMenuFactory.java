/*
 * Popup provider that builds the cell toolbox from the tab_ged_cell layout and stores it in the
 * action's toolbarControl field. It returns the toolbox's tab view in a popup anchor.
 * CellRefreshRunnable reads that stored field, so the field must be set before the runnable first
 * runs.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quicksheet.dragtoolbox.control.CellDragToolbox;
import com.lormelio.android.R;

final class FormatCellMenuFactory implements PopupProvider {
	final FormatAction action;

	FormatCellMenuFactory(FormatAction formatAction) {
		action = formatAction;
	}

	// *****************************************************************************************
	// PopupProvider Overrides

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
		action.toolbarControl = new CellDragToolbox(context, action.sheetHost,
				R.layout.tab_ged_cell);
		action.toolbarControl.setClickListener(new CellButtonClickListener(this, sizeListener));
		Runnable viewDismissListener = new CellRefreshRunnable(this);
		// Run once right away to show the panel of the toolbox just stored, then registered so the
		// action can run it again.
		viewDismissListener.run();
		action.addDismissListener(viewDismissListener);
		return new PopupAnchor(action.toolbarControl.getTabView(),
				action.createDismissListener(viewDismissListener));
	}
}
