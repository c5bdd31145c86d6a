/*
 * Popup provider that builds the border toolbox from the tab_ged_borders layout, stores it in the
 * action's fillColorPicker field and returns the toolbox in a popup anchor. It attaches a color
 * picker listener with id 13 and a click listener. A refresh runnable that shows the stored panel
 * is run once and registered with the action.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quicksheet.dragtoolbox.border.ui.BorderToolboxController;
import com.lormelio.android.R;

final class FormatBordersMenuFactory implements PopupProvider {
	final FormatAction action;

	FormatBordersMenuFactory(FormatAction formatAction) {
		action = formatAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
		FormatActionButtonItem colorPickerListener = new FormatActionButtonItem(action, sizeListener, 13, (byte) 0);
		// This field must be assigned before the refresh runnable below first runs, because that
		// runnable reads fillColorPicker rather than keeping its own reference.
		action.fillColorPicker = new BorderToolboxController(context, action.sheetHost, colorPickerListener,
				R.layout.tab_ged_borders);
		colorPickerListener.setPickerCallback(action.fillColorPicker.getToolbox());
		action.fillColorPicker.setClickListener(new BordersButtonClickListener(this, sizeListener));
		Runnable viewDismissListener = new BordersRefreshRunnable(this);
		viewDismissListener.run();
		action.addDismissListener(viewDismissListener);
		// Color and style are applied only when the action's colorChanged and borderChanged flags
		// are set; otherwise they are left as the new toolbox builds them.
		if (action.colorChanged) {
			action.fillColorPicker.getToolbox().setColor(action.selectedColor);
		}
		if (action.borderChanged) {
			action.fillColorPicker.getToolbox().setStyle(action.lastIndex);
		}
		return new PopupAnchor(action.fillColorPicker.getToolbox(),
				action.createDismissListener(viewDismissListener));
	}
}
