/*
 * A long press turns the find bar's search mode on. Returning false reports the long click as not
 * consumed.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class FindBarLongClickListener implements View.OnLongClickListener {
	private FindBar findBar;

	FindBarLongClickListener(FindBar findBar) {
		this.findBar = findBar;
	}

	@Override
	public final boolean onLongClick(final View view) {
		findBar.setSearchActive(true);
		return false;
	}
}
