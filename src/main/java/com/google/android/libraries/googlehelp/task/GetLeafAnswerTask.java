/*
 * Loads the answer behind a chosen answer link, preferring the copy in HelpResponseDatabase and
 * falling back to the server. The activity is cast to both TaskOperationListener and
 * OnGetLeafAnswerListener, so it must implement both. It is told when the work starts, and
 * afterwards it gets the answer or null with the user action and click rank.
 */
package com.google.android.libraries.googlehelp.task;

import android.app.Activity;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;

/**
 * Background task to get the leaf node answer for the chosen answer link.
 */
public class GetLeafAnswerTask extends CancellableTask<HelpResponse> {
  private final Activity mActivity;
  private final GoogleHelpHttpClient mHttpClient;
  private final HelpResponseDatabase mHelpResponseDatabase;
  private final HelpResponse mAnswerLink;
  private final UserAction mUserAction;
  private final int mClickRank;
  private final boolean mIsConnected;

  public GetLeafAnswerTask(
      Activity activity,
      GoogleHelpHttpClient client,
      HelpResponseDatabase helpResponseDatabase,
      HelpResponse answerLink,
      UserAction userAction,
      int clickRank) {
    super((TaskOperationListener) activity);
    mActivity = activity;
    mHttpClient = client;
    mHelpResponseDatabase = helpResponseDatabase;
    mAnswerLink = answerLink;
    mUserAction = userAction;
    mClickRank = clickRank;
    // Connectivity is sampled once at construction, so a network change after that does not affect
    // whether the server is tried.
    mIsConnected = NetworkUtil.isConnected(activity);
  }

  @Override
  protected void onPreExecuteCancellableTask() {
    ((OnGetLeafAnswerListener) mActivity).onPreGetLeafAnswer();
  }

  @Override
  protected HelpResponse doInBackground(Void... arg0) {
    HelpResponse answer = null;
    // The stored copy is read only when the link is flagged as holding the latest snippet, and a
    // found copy gets its visited time refreshed.
    if (mAnswerLink.hasLatestLeafAnswerSnippet()) {
      answer = mHelpResponseDatabase.readLeafAnswer(mAnswerLink.getLeafAnswerId());
      if (answer != null) {
        mAnswerLink.setVisitedTime(System.currentTimeMillis());
        mHelpResponseDatabase.updateVisitedTime(mAnswerLink);
      }
    }

    // Reached when there was no fresh stored copy or the read returned null; when offline the task
    // returns null.
    if (answer == null && mIsConnected) {
      answer = mHttpClient.getLeafAnswer(mAnswerLink);
      if (answer != null) {
        mAnswerLink.setVisitedTime(System.currentTimeMillis());
        // Stores the fetched answer with the new visited time and marks the link, so the next open
        // reads it from the database.
        mHelpResponseDatabase.writeLeafAnswer(mAnswerLink, answer);
        mAnswerLink.setHasLatestLeafAnswerSnippet(true);
      }
    }

    return answer;
  }

  @Override
  protected void onPostExecuteCancellableTask(HelpResponse result) {
    ((OnGetLeafAnswerListener) mActivity).onPostGetLeafAnswer(result, mUserAction, mClickRank);
  }

  /**
   * {@link android.os.AsyncTask} listener for {@link GetLeafAnswerTask}.
   */
  public interface OnGetLeafAnswerListener {
    /** 
     * Called when {@link GetLeafAnswerTask} starts.
     */
    public void onPreGetLeafAnswer();

    /** 
     * Called when {@link GetLeafAnswerTask} completes.
     */
    public void onPostGetLeafAnswer(HelpResponse answer, UserAction userAction, int clickRank);
  }
}
