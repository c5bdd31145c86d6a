/*
 * Drives the help console: a fixed panel of five suggestion rows plus an optional search pane, all
 * found in the activity's already inflated layout. As the listener for reading stored
 * recommendations, it shows the loading fragment first, then fills the rows from on-device data.
 * When the network is up, it also starts GetRecommendationsTask to refresh them from the server. A
 * row click either fetches the leaf answer in the background or passes an offline suggestion
 * straight to the activity, which must implement GetLeafAnswerTask.OnGetLeafAnswerListener.
 */
package com.google.android.libraries.googlehelp.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;
import com.google.android.libraries.googlehelp.print.PrintUtils;
import com.google.android.libraries.googlehelp.search.HistoryQueryDb;
import com.google.android.libraries.googlehelp.search.SearchHelper;
import com.google.android.libraries.googlehelp.task.GetLeafAnswerTask;
import com.google.android.libraries.googlehelp.task.GetRecommendationsTask;
import com.google.android.libraries.googlehelp.task.ReadRecommendationsTask.OnReadRecommendationsListener;
import com.lormelio.android.R;

public class HelpConsole implements OnReadRecommendationsListener {
  /**
   * Must equal the length of both view arrays below, because show indexes them up to this count.
   */
  private static final int MAX_SUGGESTION_COUNT = 5;

  /**
   * Package-private so the anonymous click listeners created in show can reach them.
   */
  final Activity mActivity;
  final GoogleHelpHttpClient mHttpClient;
  final HelpResponseDatabase mHelpResponseDatabase;
  private final View mHelpConsoleView;
  private final View[] mSuggestionDividers;
  private final TextView[] mSuggestionTextViews;
  private final ContentLoadingFragment mContentLoadingFragment;
  /**
   * Null when search is disabled, and setQuery checks for that.
   */
  private final SearchHelper mSearchHelper;

  /**
   * Last list passed to show(Recommendations), null until then; print prints it as is.
   */
  private Recommendations mSuggestions;

  /**
   * Call this after the activity's content view is set, since every view is looked up by id in it.
   */
  public HelpConsole(
      FragmentActivity activity,
      GoogleHelpHttpClient httpClient,
      HelpResponseDatabase helpResponseDatabase,
      HistoryQueryDb historyQueryDb) {
    mActivity = activity;
    mHttpClient = httpClient;
    mHelpResponseDatabase = helpResponseDatabase;
    mSearchHelper = HelpConfig.isSearchEnabled() ? new SearchHelper(
        activity, activity.findViewById(R.id.gh_search_pane), mHttpClient, historyQueryDb) : null;

    // suggestions list.
    mHelpConsoleView = activity.findViewById(R.id.gh_help_console);
    // Divider i belongs to suggestion row i, so the two arrays are shown and hidden in step.
    mSuggestionDividers = new View[] {
        activity.findViewById(R.id.gh_suggestion_divider_0),
        activity.findViewById(R.id.gh_suggestion_divider_1),
        activity.findViewById(R.id.gh_suggestion_divider_2),
        activity.findViewById(R.id.gh_suggestion_divider_3),
        activity.findViewById(R.id.gh_suggestion_divider_4) };
    mSuggestionTextViews = new TextView[] {
        (TextView) activity.findViewById(R.id.gh_suggestion_0),
        (TextView) activity.findViewById(R.id.gh_suggestion_1),
        (TextView) activity.findViewById(R.id.gh_suggestion_2),
        (TextView) activity.findViewById(R.id.gh_suggestion_3),
        (TextView) activity.findViewById(R.id.gh_suggestion_4) };

    mContentLoadingFragment =
        (ContentLoadingFragment) activity.getSupportFragmentManager()
            .findFragmentById(R.id.gh_loading_fragment);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  /**
   * Shows up to MAX_SUGGESTION_COUNT of the given suggestions.
   */
  public void show(Recommendations suggestions) {
    // Example: with 3 display items, rows 0 to 2 are filled and rows 3 and 4 are hidden below;
    // with 8 items, only the first 5 appear.
    int displayItemCount = Math.min(MAX_SUGGESTION_COUNT, suggestions.getDisplayItemCount());
    for (int index = 0; index < displayItemCount; index++) {
      // Copied into a final local so the anonymous listener captures this row's index rather than
      // the loop variable.
      final int position = index;
      final HelpResponse displayItem = suggestions.getDisplayItem(index);
      mSuggestionTextViews[index].setText(Html.fromHtml(displayItem.getTitle()));
      if (displayItem.isAnswerLink()) {
        // answer links fetch the leaf answer.
        mSuggestionTextViews[index].setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            new GetLeafAnswerTask(
                mActivity,
                mHttpClient,
                mHelpResponseDatabase,
                displayItem,
                UserAction.BROWSE_HELP_SUGGESTIONS,
                position)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        });
      } else if (displayItem.isOfflineSuggestion()) {
        // offline suggestions are handed to the activity as they are.
        mSuggestionTextViews[index].setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            ((GetLeafAnswerTask.OnGetLeafAnswerListener) mActivity).onPostGetLeafAnswer(
                displayItem, UserAction.BROWSE_HELP_SUGGESTIONS, position);
          }
        });
      } else {
        // Clears any listener left from an earlier list, so a row that is neither an answer link
        // nor offline does nothing when clicked.
        mSuggestionTextViews[index].setOnClickListener(null);
      }
      mSuggestionDividers[index].setVisibility(View.VISIBLE);
      mSuggestionTextViews[index].setVisibility(View.VISIBLE);
    }
    // hide the display items that don't have value now.
    for (int i = displayItemCount; i < MAX_SUGGESTION_COUNT; i++) {
      mSuggestionDividers[i].setVisibility(View.GONE);
      mSuggestionTextViews[i].setVisibility(View.GONE);
    }
    mSuggestions = suggestions;
  }

  public void show() {
    mHelpConsoleView.setVisibility(View.VISIBLE);
  }

  public void hide() {
    mHelpConsoleView.setVisibility(View.GONE);
  }

  public boolean isVisible() {
    return mHelpConsoleView.getVisibility() == View.VISIBLE;
  }

  @Override
  public void onPreReadRecommendations() {
    // Stays visible until onPostReadRecommendations dismisses it.
    mContentLoadingFragment.show();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void onPostReadRecommendations(Recommendations suggestions) {
    // Online, the on-device list is shown at once and a server refresh is started; offline, the
    // stored or fallback list is the final result.
    if (NetworkUtil.isConnected(mActivity)) {
      // reload suggestions from the server when network is available.

      // show the on-device suggestions right away unless they are a notification.
      if (!suggestions.isNotification()) {
        show(suggestions);
        mContentLoadingFragment.dismiss();
      }
      // Runs whether or not the on-device list was shown; the last argument passes on whether it
      // was a notification.
      new GetRecommendationsTask(
          mActivity,
          mHttpClient,
          mHelpResponseDatabase,
          "",
          false,
          suggestions.isNotification())
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    } else { // no data connection to reload suggestions.
      // fall back to the offline suggestions if the on-device ones are a notification.
      show(suggestions.isNotification() && HelpConfig.hasOfflineSuggestions() ? HelpConfig
          .getOfflineSuggestions() : suggestions);
      mContentLoadingFragment.dismiss();
    }
  }
  /**
   * Sets the query in the search view of this console.
   *
   * @param query    the value to set in the search view.
   */
  public void setQuery(CharSequence query, boolean autoSubmit) {
    // A no-op when search is disabled.
    if (mSearchHelper != null) {
      mSearchHelper.setQuery(query, autoSubmit);
    }
  }

  public void print() {
    // Passes null if show(Recommendations) has not run yet.
    PrintUtils.print(mActivity, mSuggestions);
  }
}
