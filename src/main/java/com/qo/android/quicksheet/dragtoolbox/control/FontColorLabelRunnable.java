/*
 * Runnable that sets the given label's text to the short font color string resource; the view
 * argument is not kept.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.widget.TextView;

import com.lormelio.android.R;

final class FontColorLabelRunnable implements Runnable {

	private TextView label;

	FontColorLabelRunnable(QSFontFormatTabView view, TextView label) {
		this.label = label;
	}

	@Override
	public final void run() {
		label.setText(R.string.font_color_short);
	}

}
