/*
 * A click on the attached view turns the find bar's search mode off when it is on, and otherwise
 * does nothing.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class FindBarClickListener implements View.OnClickListener {
	private FindBar findBar;

	FindBarClickListener(FindBar findBar) {
		this.findBar = findBar;
	}

	@Override
	public final void onClick(final View view) {
		if (findBar.isSearchActive()) {
			findBar.setSearchActive(false);
		}
	}
}
