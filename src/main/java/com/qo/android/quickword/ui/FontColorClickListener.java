/*
 * Makes the font color button the panel's active color target and, when a color picker host is
 * present, opens the picker set to the panel's default mode, the stock swatches and the button's
 * saved background color.
 */
package com.qo.android.quickword.ui;

import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView;

/**
 * Click listener for font color
 */
final class FontColorClickListener implements View.OnClickListener {

	/** PRIVATE MEMBERS */
	private FontFormatPanel owner;

	/**
	 * ctor
	 * 
	 * @param owner
	 */
	FontColorClickListener(FontFormatPanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * callback
	 */
	@Override
	public final void onClick(View v) {
		// Set before the toolbox check, so later picks go to the font color in onColorChanged even
		// when no host is present.
		owner.activeTarget = owner.fontColorButton;
		if (owner.toolbox != null) {
			owner.toolbox.setPickerMode(owner.defaultColor);
			owner.toolbox.setCustomColorsSelected(SwatchColorPickerView.defaultColors, 7);
			owner.toolbox.setColor(owner.fontColorButton.getSavedBackgroundColor());
			owner.toolbox.cancelColorPicker();
			owner.toolbox.hideColorPickerPanel();
			owner.toolbox.showColorPicker();
		}
	}

}
