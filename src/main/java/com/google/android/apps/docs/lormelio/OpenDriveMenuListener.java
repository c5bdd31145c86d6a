/*
 * Runs as a menu ClickAction with the same logic as the Drive button: when a.a holds, it tries the
 * Drive ACTION_PICK activity, then GET_CONTENT, then shows an error toast, starting the first one
 * that resolves with request code 2. Otherwise it opens GoKartOpenDocumentActivity with request
 * code 4. It reaches the activity through layout.homeActivity, and any change should be made in
 * OpenDriveClickListener too.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Intent;
import android.support.v4.content.a;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.gokart.GoKartOpenDocumentActivity;
import com.qo.android.utils.mime.MimeTypes;

final class OpenDriveMenuListener implements ClickAction {
	private PhoneHomeLayout layout;

	OpenDriveMenuListener(PhoneHomeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		final HomeActivity localHomeActivity = layout.homeActivity;
		if (a.a(localHomeActivity)) {
			Log.d("HomeActivity", "Using Drive");
			Intent localIntent = HomeActivity
					.createPickIntent("android.intent.action.PICK",
							"com.google.android.apps.docs.app.PickActivity");
			// Resolving first avoids ActivityNotFoundException when this Drive activity is not
			// installed.
			if (localHomeActivity.getPackageManager()
					.queryIntentActivities(localIntent, 0).isEmpty()) {
				Log.i("HomeActivity",
						"Drive ACTION_PICK is unavailable. Let's try ACTION_GET_CONTENT.");
				localIntent = HomeActivity
						.createPickIntent("android.intent.action.GET_CONTENT",
								"com.google.android.apps.docs.app.GetContentActivity");
				if (localHomeActivity.getPackageManager()
						.queryIntentActivities(localIntent, 0).isEmpty()) {
					Toast.makeText(
							localHomeActivity,
							localHomeActivity
									.getString(com.lormelio.android.R.string.error_drive_version),
							0).show();
					// Nothing was started, so HomeActivity gets no result for this attempt.
					return;
				}
			}
			localHomeActivity.startActivityForResult(localIntent, 2);
		} else {
			Log.d("HomeActivity", "Using Google Play Services");
			// The office list limits which documents the GoKart picker offers.
			localHomeActivity
					.startActivityForResult(
							GoKartOpenDocumentActivity.createIntent(
									localHomeActivity,
									MimeTypes.getOfficeExtensions()
											.toArray(new String[0])), 4);
		}
	}
}
