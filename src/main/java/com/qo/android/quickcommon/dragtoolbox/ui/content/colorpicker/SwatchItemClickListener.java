/*
 * Forwards grid cell clicks to the layout as a selection that moves the selector and notifies
 * listeners.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.View;
import android.widget.AdapterView;

public final class SwatchItemClickListener implements AdapterView.OnItemClickListener {

	// ** PRIVATE vars
	// -----------------------------------------------------------------------------------------------
	private SwatchColorPickerLayout layout;

	// ** CONSTRUCTORS
	// ------------------------------------------------------------------
	public SwatchItemClickListener(SwatchColorPickerLayout layout) {
		this.layout = layout;
	}

	// ** PUPLIC OVERRIDDEN
	// ---------------------------------------------------------------------
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passing true lets the selector slide and then report the colour. The layout also uses
		// this adapter position as a child index.
		layout.selectItem(position, true);
	}

}
