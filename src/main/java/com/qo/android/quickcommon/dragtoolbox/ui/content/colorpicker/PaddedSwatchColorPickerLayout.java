/*
 * Swatch picker variant with its own grid padding and a selector always 1.5 times the cell width.
 * It starts by requesting a delayed match for red, green and blue all 0.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;

import java.util.HashSet;

public final class PaddedSwatchColorPickerLayout extends SwatchColorPickerLayout {

	public PaddedSwatchColorPickerLayout(Context context, HashSet<ColorChangeListener> listeners) {
		super(context, listeners);
		// The match is posted, so it runs after this constructor. A colour with no matching entry
		// hides the selector.
		selectColorDelayed(0, 0, 0);
	}

	@Override
	protected final void buildViews(Context context) {
		super.buildViews(context);

		// This replaces the padding the base buildViews set, in either orientation.
		pickerView.setPadding(10, 11, 10, 15);
	}

	@Override
	public final int getItemWidth() {
		return (int) (1.5 * pickerView.getItemWidth());
	}

}
