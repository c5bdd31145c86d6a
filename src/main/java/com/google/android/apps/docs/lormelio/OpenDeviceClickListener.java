package com.google.android.apps.docs.lormelio;

import android.view.View;

/**
 * Device open button; it starts the file browser in pick mode with request code 1, which HomeActivity handles on
 * RESULT_OK.
 */
final class OpenDeviceClickListener implements View.OnClickListener {
	private PhoneHomeLayout layout;

	OpenDeviceClickListener(PhoneHomeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View paramView) {
		HomeActivity.openFromDevice(layout.homeActivity);
	}
}
