/*
 * Runnable that sets the given label's text to the cell fill color string resource; the view
 * argument is not kept.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.widget.TextView;

import com.lormelio.android.R;

final class FillColorLabelRunnable implements Runnable {

	private TextView label;

	FillColorLabelRunnable(QSFontFormatTabView view, TextView label) {
		this.label = label;
	}

	@Override
	public final void run() {
		label.setText(R.string.cell_fill_color);
	}

}
