/*
 * Handles taps on the four alignment buttons by changing a copy of the toolbar's CharStyle, so the
 * old style stays intact for comparison.
 */
package com.qo.android.quickword.ui;

import android.view.View;

import com.qo.android.quickcommon.toolbox.AlignValue;
import com.qo.android.quickword.CharStyle;

final class AlignmentButtonListener implements View.OnClickListener {
	private TextBoxToolbar toolbar;

	AlignmentButtonListener(TextBoxToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(View v) {
		CharStyle newCharStyle = toolbar.charStyle.copy();
		AlignValue alignValue = new AlignValue();
		if (v == toolbar.justifyButton) {
			alignValue.value = 13;
		} else if (v == toolbar.leftButton) {
			alignValue.value = 2;
		} else if (v == toolbar.centerButton) {
			alignValue.value = 5;
		} else if (v == toolbar.rightButton) {
			alignValue.value = 8;
		}
		// The alignment is read back from a throwaway CharStyle built from the AlignValue. A view
		// that matches none of the four buttons leaves the AlignValue at its default.
		newCharStyle.setVerticalAlign(new CharStyle(alignValue).getVerticalAlign());
		// The listener is told of the change before toolbar.charStyle is replaced. It gets the new
		// style first and the old one second.
		toolbar.changeListener.onPairChanged(newCharStyle, toolbar.charStyle);
		toolbar.charStyle = newCharStyle;
		toolbar.setDocument(toolbar.charStyle);
	}
}
