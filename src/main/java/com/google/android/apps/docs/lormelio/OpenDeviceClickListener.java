package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.google.android.apps.docs.lormelio.filepicker.FilePickerActivity;

/**
 * Device open button; it starts the file picker with request code 1, which HomeActivity handles on
 * RESULT_OK.
 */
final class OpenDeviceClickListener implements View.OnClickListener {
	private PhoneHomeLayout layout;

	OpenDeviceClickListener(PhoneHomeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View paramView) {
		final HomeActivity localHomeActivity = layout.homeActivity;
		localHomeActivity.startActivityForResult(
				FilePickerActivity.createIntent(localHomeActivity), 1);
	}
}
