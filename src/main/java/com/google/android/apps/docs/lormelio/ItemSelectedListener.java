package com.google.android.apps.docs.lormelio;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moves the focus onto the recent document that the keys select, so that its info button can be
 * reached too (the list lets its items take focus).
 */
final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final HomeActivity activity;

	ItemSelectedListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null) {
			view.requestFocus();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
