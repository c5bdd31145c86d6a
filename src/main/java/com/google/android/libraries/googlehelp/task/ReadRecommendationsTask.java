/*
 * Loads the stored recommendations for the root id reported by GoogleHelpHttpClient from
 * HelpResponseDatabase off the main thread. Start and finish are reported to a separate
 * OnReadRecommendationsListener. The activity, cast to TaskOperationListener, is told the task's
 * lifecycle through CancellableTask.
 */
package com.google.android.libraries.googlehelp.task;

import android.app.Activity;
import android.content.Context;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Background task to read recommendations from the database.
 */
public class ReadRecommendationsTask extends CancellableTask<Recommendations> {
  private final Context mContext;
  /**
   * Kept apart from the activity, so the start and result callbacks can go to any object instead
   * of requiring the activity to implement the interface.
   */
  private final OnReadRecommendationsListener mOnReadRecommendationsListener;
  private final GoogleHelpHttpClient mHttpClient;
  private final HelpResponseDatabase mHelpResponseDatabase;

  public ReadRecommendationsTask(
      Activity activity,
      OnReadRecommendationsListener listener,
      GoogleHelpHttpClient httpClient,
      HelpResponseDatabase helpResponseDatabase) {
    super((TaskOperationListener) activity);
    mContext = activity;
    mOnReadRecommendationsListener = listener;
    mHttpClient = httpClient;
    mHelpResponseDatabase = helpResponseDatabase;
  }

  @Override
  protected void onPreExecuteCancellableTask() {
    mOnReadRecommendationsListener.onPreReadRecommendations();
  }

  @Override
  protected Recommendations doInBackground(Void... arg0) {
    // The root id comes from the client with a null argument. The whole result of the database
    // read, null included, goes unchanged to onPostReadRecommendations.
    return mHelpResponseDatabase.readRecommendations(
        mContext, mHttpClient.getRootId(null));
  }

  @Override
  protected void onPostExecuteCancellableTask(Recommendations result) {
    mOnReadRecommendationsListener.onPostReadRecommendations(result);
  }

  /**
   * Callback interface to be notified of the start and end of read recommendation
   * from the database.
   */
  public interface OnReadRecommendationsListener {
    public void onPreReadRecommendations();
    public void onPostReadRecommendations(Recommendations recommendations);
  }
}
