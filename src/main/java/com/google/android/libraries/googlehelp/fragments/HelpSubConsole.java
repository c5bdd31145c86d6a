/*
 * Wraps the sub-console ListView and its HelpResultAdapter. When search is enabled, a search pane
 * is added as a list header. show(Recommendations) swaps the adapter's data and reveals the list,
 * and goBack uses the adapter's parent navigation. print, containsSearchResults and getQuery read
 * state from the adapter or the search helper.
 */
package com.google.android.libraries.googlehelp.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;
import com.google.android.libraries.googlehelp.print.PrintUtils;
import com.google.android.libraries.googlehelp.search.HistoryQueryDb;
import com.google.android.libraries.googlehelp.search.SearchHelper;
import com.lormelio.android.R;

public class HelpSubConsole {
  private final Activity mActivity;
  private final GoogleHelpHttpClient mHttpClient;
  private final HelpResponseDatabase mHelpResponseDatabase;
  private final ListView mHelpSubResultList;
  private final HelpResultAdapter mHelpSubResultAdapter;
  /**
   * Null when search is disabled, and setQuery and getQuery check for that.
   */
  private final SearchHelper mSearchHelper;

  public HelpSubConsole(Activity activity, GoogleHelpHttpClient httpClient,
      HelpResponseDatabase helpResponseDatabase, HistoryQueryDb historyQueryDb) {
    mActivity = activity;
    mHttpClient = httpClient;
    mHelpResponseDatabase = helpResponseDatabase;

    mHelpSubResultList = (ListView) activity.findViewById(R.id.gh_sub_console);
    if (HelpConfig.isSearchEnabled()) {
      // Inflated with no parent, so the header keeps no layout parameters from a container.
      View searchHeader = activity.getLayoutInflater().inflate(R.layout.gh_search_pane, null);
      // The header is added before setAdapter, which older platform versions require for ListView
      // headers.
      mHelpSubResultList.addHeaderView(searchHeader);
      mSearchHelper = new SearchHelper(activity, searchHeader, mHttpClient, historyQueryDb);
    } else {
      mSearchHelper = null;
    }
    mHelpSubResultAdapter =
        new HelpResultAdapter(mActivity, mHttpClient, mHelpResponseDatabase);
    mHelpSubResultList.setAdapter(mHelpSubResultAdapter);
  }

  /**
   * Shows the given Recommendations list.
   */
  public void show(Recommendations recommendations) {
    mHelpSubResultAdapter.replaceRecommendations(recommendations);
    mHelpSubResultList.setVisibility(View.VISIBLE);
  }

  public void show() {
    mHelpSubResultList.setVisibility(View.VISIBLE);
  }

  public void hide() {
    mHelpSubResultList.setVisibility(View.GONE);
  }

  public void scrollToTop() {
    // When search is enabled, position 0 is the search header, so scrolling goes back up to the
    // search box.
    mHelpSubResultList.smoothScrollToPosition(0);
  }

  public boolean isVisible() {
    return mHelpSubResultList.getVisibility() == View.VISIBLE;
  }

  public void print() {
    PrintUtils.print(mActivity, mHelpSubResultAdapter.getRecommendations());
  }

  public boolean containsSearchResults() {
    return mHelpSubResultAdapter.containsSearchResults();
  }

  public boolean goBack() {
    // False when the adapter is already at its top level.
    return mHelpSubResultAdapter.goToParent();
  }

  /**
   * Sets the query in the search view of this console.
   * @param query    the value to set in the search view.
   */
  public void setQuery(CharSequence query, boolean autoSubmit) {
    if (mSearchHelper != null) {
      mSearchHelper.setQuery(query, autoSubmit);
    }
  }

  public CharSequence getQuery() {
    // Returns an empty query when search is disabled, so callers never get null from here.
    return (mSearchHelper != null) ? mSearchHelper.getQuery() : "";
  }

}
