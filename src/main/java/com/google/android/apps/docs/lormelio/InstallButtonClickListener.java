/*
 * Handles the promo banner's install button: it logs an install-click HOME event through the
 * activity's eventTracker, then calls DocsAppLauncher.openPlayStore with the activity and 4.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.qo.android.utils.DocsAppLauncher;

final class InstallButtonClickListener implements View.OnClickListener {
	private HomeActivity activity;

	InstallButtonClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.eventTracker
				.sendEvent(EventContext.HOME, "TOMBSTONE_yellowPromoBanner_installClicked");
		DocsAppLauncher.openPlayStore(activity, 4);
	}
}
