/*
 * Makes the highlight button the active color target and opens the picker with the default mode,
 * the color grid swatches and the button's saved background color.
 */
package com.qo.android.quickword.ui;

import android.view.View;

import com.qo.android.dialogs.ColorGridAdapter;

/**
 * Handles the highlight click listener
 */
final class HighlightClickListener implements View.OnClickListener {

	/** PRIVATE MEMBERS */
	private FontFormatPanel owner;

	/**
	 * ctor
	 * 
	 * @param owner
	 */
	HighlightClickListener(FontFormatPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Set even when toolbox is null, so isHighlightActive turns true on any click.
		owner.activeTarget = owner.highlightButton;
		if (owner.toolbox != null) {
			owner.toolbox.setPickerMode(owner.defaultColor);
			owner.toolbox.setCustomColorsSelected(ColorGridAdapter.colors, 8);
			owner.toolbox.commitColorPicker();
			owner.toolbox.showColorPickerPanel();
			owner.toolbox.setColor(owner.highlightButton.getSavedBackgroundColor());
			owner.toolbox.showColorPicker();
		}
	}

}
