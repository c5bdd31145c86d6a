/*
 * Hands the given recommendations to the help response database on an AsyncTask background thread;
 * the task returns nothing and defines no post-execute step.
 */
package com.google.android.libraries.googlehelp.task;

import android.os.AsyncTask;

import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Stores fetched recommendations, so the next start shows them before the network answers.
 */
public class WriteRecommendationsTask extends AsyncTask<Void, Void, Void> {
  private final HelpResponseDatabase mHelpResponseDatabase;
  private final Recommendations mRecommendations;

  public WriteRecommendationsTask(HelpResponseDatabase helpResponseDatabase,
      Recommendations recommendations) {
    mHelpResponseDatabase = helpResponseDatabase;
    mRecommendations = recommendations;
  }

  @Override
  protected Void doInBackground(Void... arg0) {
    // Exceptions from the write are not caught here, so none is turned into a result for the
    // caller.
    mHelpResponseDatabase.writeRecommendations(mRecommendations);
    return null;
  }
}
