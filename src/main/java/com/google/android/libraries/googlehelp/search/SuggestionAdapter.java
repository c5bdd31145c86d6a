/*
 * Feeds search suggestions to a SearchView dropdown. runQueryOnBackgroundThread builds a cursor
 * through fetchQuerySuggestions, from local history and, when the network allows, from server
 * suggestions. changeCursor records the index of the text column, which bindView then reads for
 * each row. Tapping a row's edit icon copies that row's text into the search box without
 * submitting it.
 */
package com.google.android.libraries.googlehelp.search;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.lormelio.android.R;

import java.util.HashSet;
import java.util.Set;

/**
 * CursorAdapter for search suggestions which also implements search query editing in the
 * suggestions list.
 *
 */
public class SuggestionAdapter extends CursorAdapter implements View.OnClickListener {
  private static final int INVALID_INDEX = -1;
  private static final String TAG = "GOOGLEHELP_SuggestionsAdapter";

  public static final String[] SUGGESTION_COLUMN_NAMES = new String[] {"_id", "suggest_text_1",
      "suggest_intent_query"};

  private final LayoutInflater mInflater;
  private final Context mContext;
  private final GoogleHelpHttpClient mClient;
  private final HistoryQueryDb mHistoryQueryDb;
  private final SearchView mSearchView;

  /**
   * Shared between changeCursor and bindView. getColumnIndex also returns -1 for a missing column,
   * so rows then bind null text.
   */
  private int mText1Col = INVALID_INDEX;

  public SuggestionAdapter(Context context, SearchView searchView, GoogleHelpHttpClient client,
      HistoryQueryDb historyQueryDb) {
    // Starts with no cursor. The third argument asks the base adapter to requery automatically.
    super(context, null, true);
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    mSearchView = searchView;
    mClient = client;
    mHistoryQueryDb = historyQueryDb;
  }

  @Override
  public void changeCursor(Cursor cursor) {
    try {
      super.changeCursor(cursor);
      // A null cursor keeps the previous column index.
      if (cursor != null) {
        mText1Col = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
      }
    } catch (Exception e) {
      String msg = e.getClass().getName() + ": " + e.getMessage();
      Log.d(TAG, msg, e);
    }
  }

  @Override
  public boolean hasStableIds() {
    // Row ids restart at 0 for every query, so the same id can mean different rows in different
    // cursors.
    return false;
  }

  @Override
  public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
    // A null constraint becomes empty, which returns the full history list.
    String query = (constraint == null ? "" : constraint.toString());

    // Only query while the search view is shown
    Cursor cursor = null;
    // While the view or its window is hidden, this returns null and no history or network lookup
    // happens.
    if (mSearchView.getVisibility() == View.VISIBLE
        && mSearchView.getWindowVisibility() == View.VISIBLE) {
      try {
        cursor = fetchQuerySuggestions(query);
      } catch (RuntimeException e) {
        Log.w(TAG, "Search suggestions query threw an exception.", e);
        cursor = null;
      }
    }
    return cursor;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return mInflater.inflate(R.layout.gh_search_dropdown_item_icons_2line, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TextView text1 = (TextView) view.findViewById(R.id.gh_text1);
    text1.setText(getStringOrNull(cursor, mText1Col));
    text1.setSingleLine(true);
    text1.setMaxLines(1);
    ImageView icon2 = (ImageView) view.findViewById(R.id.gh_edit_query);
    // The tag carries the displayed text for onClick to read back.
    icon2.setTag(text1.getText());
    icon2.setOnClickListener(this);
  }

  private static String getStringOrNull(Cursor cursor, int col) {
    String str = null;
    if (col != INVALID_INDEX) {
      try {
        str = cursor.getString(col);
      } catch (Exception e) {
        String msg = e.getClass().getName() + ": " + e.getMessage();
        Log.d(TAG, msg, e);
      }
    }
    return str;
  }

  @Override
  public void onClick(View view) {
    final Object tag = view.getTag();
    if (tag instanceof CharSequence) {
      // Passing false only fills in the query and does not submit it.
      mSearchView.setQuery((CharSequence) tag, false);
    }
  }

  /**
   * Returns the locally cached history queries matching the query, followed by the
   * server suggestions when the network is usable.
   */
  private Cursor fetchQuerySuggestions(String query) {
    Cursor cursor;
    // An empty query returns the history database cursor as-is, with no server request.
    if (TextUtils.isEmpty(query)) {
      cursor = mHistoryQueryDb.query();
    } else {
      MatrixCursor mCursor = new MatrixCursor(SUGGESTION_COLUMN_NAMES);
      Cursor historyCursor = mHistoryQueryDb.query(query);
      // If the network is not good, only return the local history queries,
      // otherwise return results from both sources.
      Set<String> uniqueMatchedQueries = new HashSet<String>();
      // Reads the intent-query column, so history rows use the same string for display and for the
      // query.
      int columnIndex = historyCursor.getColumnIndex(
          SearchManager.SUGGEST_COLUMN_QUERY);
      int id = 0;
      while (historyCursor.moveToNext()) {
        String suggest = historyCursor.getString(columnIndex);
        uniqueMatchedQueries.add(suggest);
        mCursor.addRow(new Object[] {id++, suggest, suggest});
      }
      historyCursor.close();
      // When roaming or offline, only the history rows are returned.
      if (NetworkUtil.isRoamingOrNotConnected(mContext)) {
        return mCursor;
      }
      for (String suggestion : mClient.getQuerySuggestions(query)) {
        // Server suggestions may carry HTML markup. The styled text is shown, while its plain
        // string is stored as the query and used for duplicate checks. For example, if history
        // holds "wifi", a server result "<b>wifi</b>" reduces to "wifi" and is skipped.
        Spanned fixedSuggestion = Html.fromHtml(suggestion);
        String fixedSuggestionStr = fixedSuggestion.toString();
        if (!uniqueMatchedQueries.contains(fixedSuggestionStr)) {
          // Ids carry on from the history count, so with 2 history rows the first server row gets
          // id 2.
          mCursor.addRow(new Object[] {id++, fixedSuggestion, fixedSuggestionStr});
        }
      }
      cursor = mCursor;
    }
    return cursor;
  }
}
