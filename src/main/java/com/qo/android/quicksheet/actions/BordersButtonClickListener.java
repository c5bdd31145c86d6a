/*
 * Click listener that, on any click, reports a size change with the fixed values 15 and -1 to the
 * popup size listener given at construction.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class BordersButtonClickListener implements View.OnClickListener {
	private PopupSizeListener view;

	@Override
	public final void onClick(View v) {
		view.onSizeChanged(15, -1);
	}

	BordersButtonClickListener(FormatBordersMenuFactory formatBordersMenuFactory, PopupSizeListener sizeListener) {
		view = sizeListener;
	}
}
