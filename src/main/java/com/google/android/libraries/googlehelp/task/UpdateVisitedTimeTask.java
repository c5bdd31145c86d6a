/*
 * Runs on an AsyncTask background thread: stamps the response with the current wall-clock time in
 * milliseconds, then hands it to the database.
 */
package com.google.android.libraries.googlehelp.task;

import android.os.AsyncTask;

import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Records that the user opened a topic now.
 */
public class UpdateVisitedTimeTask extends AsyncTask<Void, Void, Void> {
  private final HelpResponseDatabase mHelpResponseDatabase;
  private final HelpResponse mHelpResponse;

  public UpdateVisitedTimeTask(HelpResponseDatabase helpResponseDatabase,
      HelpResponse helpResponse) {
    mHelpResponseDatabase = helpResponseDatabase;
    mHelpResponse = helpResponse;
  }

  @Override
  protected Void doInBackground(Void... arg0) {
    // Stamped before the update call, which receives the response object itself rather than a
    // separate time.
    mHelpResponse.setVisitedTime(System.currentTimeMillis());
    mHelpResponseDatabase.updateVisitedTime(mHelpResponse);
    return null;
  }
}
