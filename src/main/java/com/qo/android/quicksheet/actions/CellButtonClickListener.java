/*
 * Click listener that, on any click, reports a size change with the fixed values 16 and -1 to the
 * popup size listener given at construction.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class CellButtonClickListener implements View.OnClickListener {
	private PopupSizeListener view;

	@Override
	public final void onClick(View v) {
		view.onSizeChanged(16, -1);
	}

	CellButtonClickListener(FormatCellMenuFactory formatCellMenuFactory, PopupSizeListener sizeListener) {
		view = sizeListener;
	}
}
