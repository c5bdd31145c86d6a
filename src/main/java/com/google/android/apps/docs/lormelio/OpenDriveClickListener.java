/*
 * Handles the Drive open button. When a.a(activity) is true it builds a Drive ACTION_PICK intent,
 * falls back to ACTION_GET_CONTENT when nothing resolves it, shows an error toast if neither
 * resolves, and otherwise starts the intent with request code 2. When a.a is false it starts
 * GoKartOpenDocumentActivity with the office list and request code 4;
 * HomeActivity.onActivityResult treats both codes alike on RESULT_OK. The body matches
 * OpenDriveMenuListener.run, so the two should change together.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Intent;
import android.support.v4.content.a;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.gokart.GoKartOpenDocumentActivity;
import com.qo.android.utils.mime.MimeTypes;

final class OpenDriveClickListener implements View.OnClickListener {
	private PhoneHomeLayout layout;

	OpenDriveClickListener(PhoneHomeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View paramView) {
		final HomeActivity localHomeActivity = layout.homeActivity;
		if (a.a(localHomeActivity)) {
			Log.d("HomeActivity", "Using Drive");
			Intent localIntent = HomeActivity
					.createPickIntent("android.intent.action.PICK",
							"com.google.android.apps.docs.app.PickActivity");
			// An empty query result means startActivityForResult would throw
			// ActivityNotFoundException, so each intent is resolved before it is used.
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
					// Returning here starts no activity, so no result with request code 2 is
					// pending.
					return;
				}
			}
			localHomeActivity.startActivityForResult(localIntent, 2);
		} else {
			Log.d("HomeActivity", "Using Google Play Services");
			localHomeActivity
					.startActivityForResult(
							GoKartOpenDocumentActivity.createIntent(
									localHomeActivity,
									MimeTypes.getOfficeExtensions()
											.toArray(new String[0])), 4);
		}
	}
}
