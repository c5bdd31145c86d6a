/*
 * Popup provider that builds the alignment toolbox from the tab_ged_alignment layout. It returns
 * the toolbox's control in a popup anchor, with a runnable that calls the toolbox's updateState.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.ui.DragToolboxController;
import com.lormelio.android.R;

final class FormatAlignmentMenuFactory implements PopupProvider {
	private FormatAction action;

	FormatAlignmentMenuFactory(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
		DragToolboxController view = new DragToolboxController(context, action.sheetHost,
				R.layout.tab_ged_alignment);
		Runnable viewDismissListener = new AlignmentViewRunnable(this, view);
		// Runs once at once, so the new toolbox shows the current state before it is registered
		// with the action.
		viewDismissListener.run();
		action.addDismissListener(viewDismissListener);
		return new PopupAnchor(view.getControl(), action.createDismissListener(viewDismissListener));
	}
}
