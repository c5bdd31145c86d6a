/*
 * Fetches escalation options off the main thread and hands them to EscalationOptionsUtil to store.
 * When that call reports a change, the activity's options menu is rebuilt.
 */
package com.google.android.libraries.googlehelp.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.EscalationOptionsUtil;
import com.google.config.messages.PageResponse;

/**
 * Background task to get escalation options.
 */
public class GetEscalationOptionsTask extends AsyncTask<Void, Void, Boolean> {
	private final Activity mActivity;
	private final GoogleHelpHttpClient mClient;

	public GetEscalationOptionsTask(Activity activity, GoogleHelpHttpClient client) {
		mClient = client;
		mActivity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		PageResponse escalationOptions = mClient.getEscalationOptions();
		// A null response yields false, so the menu is left as is.
		return escalationOptions == null ? false : 
				EscalationOptionsUtil.updateEscalationOptions(mActivity, escalationOptions);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread, where the menu can be invalidated.
		if (result) {
			mActivity.invalidateOptionsMenu();
		}
	}
}
