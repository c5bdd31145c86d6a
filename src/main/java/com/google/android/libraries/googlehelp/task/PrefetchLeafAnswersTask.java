/*
 * Walks every response in a Recommendations map in the background, downloading and storing the
 * leaf answer for each answer link that lacks the latest snippet. Later opens can then read those
 * answers from HelpResponseDatabase. The task produces no result and stops early when cancelled or
 * when the device is roaming or offline.
 */
package com.google.android.libraries.googlehelp.task;

import android.app.Activity;
import android.content.Context;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Background task to prefetch answers for all answer links.
 */
public class PrefetchLeafAnswersTask extends CancellableTask<Void> {
	private final Context mContext;
	private final GoogleHelpHttpClient mClient;
	private final HelpResponseDatabase mHelpResponseDatabase;
	private final Recommendations mRecommendations;

	public PrefetchLeafAnswersTask(Activity context, GoogleHelpHttpClient client,
			HelpResponseDatabase helpResponseDatabase, Recommendations recommendations) {
		super((TaskOperationListener) context);
		mContext = context;
		mClient = client;
		mHelpResponseDatabase = helpResponseDatabase;
		mRecommendations = recommendations;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		for (HelpResponse helpResponse : mRecommendations.getHelpResponseMap().values()) {
			// Checked once per entry, so cancellation takes effect before the next download rather
			// than during one.
			if (isCancelled()) {
				return null;
			}

			if (helpResponse.isAnswerLink() && !helpResponse.hasLatestLeafAnswerSnippet()) {
				// Checked only for links that need a download; stopping here leaves the rest
				// unfetched.
				if (isRoamingOrNotConnected()) {
					return null;
				}
				HelpResponse answer = mClient.getLeafAnswer(helpResponse);
				if (answer != null) {
					mHelpResponseDatabase.writeLeafAnswer(helpResponse, answer);
					helpResponse.setHasLatestLeafAnswerSnippet(true);
				}
			}
		}

		return null;
	}

	boolean isRoamingOrNotConnected() {
		return NetworkUtil.isRoamingOrNotConnected(mContext);
	}

	@Override
	public boolean isSearching() {
		// Search state comes from the recommendations themselves rather than from a query.
		return mRecommendations.containsSearchResults();
	}
}
