/*
 * Sends a query to the help server in the background and returns recommendations, with answer-link
 * details merged from HelpResponseDatabase. The activity is cast to TaskOperationListener and
 * OnGetRecommendationsListener. At start it receives the progress-bar flag, and at the end it gets
 * the result, the search state and the dismiss flag.
 */
package com.google.android.libraries.googlehelp.task;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Background task to send search query to the help server 
 * asynchronously to get back the recommendations.
 */
public class GetRecommendationsTask extends CancellableTask<Recommendations> {
	private final Activity mActivity;
	private final GoogleHelpHttpClient mClient;
	private final HelpResponseDatabase mHelpResponseDatabase;
	private final String mQuery;
	private final boolean mShowProgressBar;
	/**
	 * Only forwarded to the listener at completion; the task itself never touches the progress
	 * bar.
	 */
	private final boolean mDissmissProgressBar;
	
	public GetRecommendationsTask(Activity activity, GoogleHelpHttpClient client, 
			HelpResponseDatabase helpResponseDatabase, String query, 
			boolean showProgressBar, boolean dismissProgressBar) {
		super((TaskOperationListener) activity);
		mActivity = activity;
		mClient = client;
		mHelpResponseDatabase = helpResponseDatabase;
		mQuery = query;
		mShowProgressBar = showProgressBar;
		mDissmissProgressBar = dismissProgressBar;
	}

	@Override
	protected void onPreExecuteCancellableTask() {
		((OnGetRecommendationsListener) mActivity).onPreGetRecommendations(mShowProgressBar);
	}

	@Override
	protected Recommendations doInBackground(Void... arg0) {
		Recommendations recommendations = mClient.getRecommendations(mQuery);
		// Notification responses skip the merge; otherwise stored info for the returned answer
		// link ids is applied to the links.
		if (!recommendations.isNotification()) {
			recommendations.updateAnswerLinks(mHelpResponseDatabase.readAnswerLinkInfos(
					recommendations.getAnswerLinkIds()));
		}
		return recommendations;
	}

	@Override
	protected void onPostExecuteCancellableTask(Recommendations result) {
		((OnGetRecommendationsListener) mActivity).onPostGetRecommendations(
				result, isSearching(), mDissmissProgressBar);
	}

	/**
	 * True for any non-empty query and false for null or an empty string, overriding the
	 * always-false default in CancellableTask.
	 */
	@Override
	public boolean isSearching() {
		return !TextUtils.isEmpty(mQuery);
	}

	/**
	 * {@link android.os.AsyncTask} listener for {@link GetRecommendationsTask}.
	 */
	public interface OnGetRecommendationsListener {
		/** 
		 * Called when {@link GetRecommendationsTask} starts.
		 */
		public void onPreGetRecommendations(boolean showProgressBar);

		/** 
		 * Called when {@link GetRecommendationsTask} completes.
		 */
		public void onPostGetRecommendations(
				Recommendations recommendations, boolean isSearching, boolean dismissProgressBar);
	}
}
