/*
 * Given to HomeDocumentAdapter as its second click listener. The clicked view's tag must be a
 * HomeDocumentItem, and its uri goes to a.a along with the activity, false and -1.
 */
package com.google.android.apps.docs.lormelio;

import android.support.v4.content.a;
import android.view.View;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;

final class RecentDocumentClickListener implements View.OnClickListener {
	private HomeActivity activity;

	RecentDocumentClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View aView) {
		HomeDocumentItem localHomeDocumentItem = (HomeDocumentItem) aView
				.getTag();
		a.a(activity, localHomeDocumentItem.getUri(), false, -1);
	}
}
