/*
 * Forwards each font size change to the view's controller through applyFontSize. The new size
 * itself is not passed on, and the controller must already be set when a change arrives.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.google.android.apps.docs.lormelio.ui.FontSizeListener;

/**
 * Listens font size changes and notifies {@link FontFormatController#applyFontSize()}.
 */
final class ValueChangedListener implements FontSizeListener {

	private QSFontFormatTabView view;

	ValueChangedListener(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void onFontSizeChanged(int size) {
		view.controller.applyFontSize();
	}

}
