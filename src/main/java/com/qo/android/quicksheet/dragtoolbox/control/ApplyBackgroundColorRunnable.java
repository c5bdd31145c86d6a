/*
 * Runnable that, when run, paints the tab view's highlight button with the opaque color built by
 * Color.rgb from the stored red, green and blue components.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.graphics.Color;

final class ApplyBackgroundColorRunnable implements Runnable {

	private QSFontFormatTabView view;
	private int r;
	private int g;
	private int b;

	ApplyBackgroundColorRunnable(QSFontFormatTabView view, int r, int g, int b) {
		this.view = view;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	@Override
	public final void run() {
		view.highlightButton.setBackgroundColor(Color.rgb(r, g, b));
	}

}
