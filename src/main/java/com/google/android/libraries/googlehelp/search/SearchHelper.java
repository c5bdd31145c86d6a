/*
 * Wires the pane's search view to a suggestion adapter over the help client and search history,
 * and routes submitted text and clicked suggestions through submit, which trims, drops blanks,
 * records the text in history, clears focus and calls peformSearch on the activity; the activity
 * must implement OnSearchListener or the cast throws a ClassCastException.
 */
package com.google.android.libraries.googlehelp.search;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.SearchView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.lormelio.android.R;

/**
 * Drives the search box of a help console: suggestions from the search history and the help
 * server while typing, and a search for the submitted text.
 */
public class SearchHelper {
  private final Activity mActivity;
  private final SearchView mSearchView;
  private final HistoryQueryDb mHistoryQueryDb;
  private final SuggestionAdapter mSuggestionAdapter;

  public SearchHelper(Activity activity, View searchPane, GoogleHelpHttpClient client,
      HistoryQueryDb historyQueryDb) {
    mActivity = activity;
    mHistoryQueryDb = historyQueryDb;
    mSearchView = (SearchView) searchPane.findViewById(R.id.gh_search_view);
    mSearchView.setIconifiedByDefault(false);
    mSuggestionAdapter = new SuggestionAdapter(activity, mSearchView, client, historyQueryDb);
    mSearchView.setSuggestionsAdapter(mSuggestionAdapter);
    mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        submit(query);
        // True tells SearchView the submit is handled, so it fires no search intent of its own.
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        return false;
      }
    });
    mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
      @Override
      public boolean onSuggestionSelect(int position) {
        return false;
      }

      @Override
      public boolean onSuggestionClick(int position) {
        // Reads the query column of the clicked row; a null cursor or a position it cannot move to
        // does nothing.
        Cursor cursor = mSuggestionAdapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
          String query = cursor.getString(
              cursor.getColumnIndex(android.app.SearchManager.SUGGEST_COLUMN_QUERY));
          setQuery(query, true);
        }
        // True skips SearchView's default handling of the click.
        return true;
      }
    });
  }

  public void setQuery(CharSequence query, boolean autoSubmit) {
    // False here keeps SearchView from submitting, so a search runs only through submit below.
    mSearchView.setQuery(query, false);
    if (autoSubmit && query != null) {
      submit(query.toString());
    }
  }

  public CharSequence getQuery() {
    return mSearchView.getQuery();
  }

  private void submit(String query) {
    // Example: "  " trims to empty and returns without storing or searching; " wifi " is stored
    // and searched as "wifi".
    String trimmed = query.trim();
    if (trimmed.length() == 0) {
      return;
    }
    mHistoryQueryDb.insert(trimmed);
    mSearchView.clearFocus();
    ((OnSearchListener) mActivity).peformSearch(trimmed);
  }

  /** Implemented by the help activity, which runs the search. */
  public interface OnSearchListener {
    void peformSearch(String query);
  }
}
