package com.google.android.libraries.googlehelp.search;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's past help searches, newest first, offered as suggestions in the search box. Rows
 * carry the search suggestion columns (_id, text, query) that SuggestionAdapter reads.
 */
public class HistoryQueryDb extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "gh_history_query.db";
  private static final int DATABASE_VERSION = 1;
  private static final String HISTORY = "history";
  private static final int MAX_ROWS = 10;
  private static final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
      SearchManager.SUGGEST_COLUMN_QUERY};

  public HistoryQueryDb(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + SearchManager.SUGGEST_COLUMN_TEXT_1 + " TEXT, "
        + SearchManager.SUGGEST_COLUMN_QUERY + " TEXT UNIQUE ON CONFLICT REPLACE)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS " + HISTORY);
    onCreate(db);
  }

  /** Records a submitted search; searching the same text again moves it to the top. */
  public void insert(String query) {
    ContentValues values = new ContentValues();
    values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, query);
    values.put(SearchManager.SUGGEST_COLUMN_QUERY, query);
    getWritableDatabase().insert(HISTORY, null, values);
  }

  /** The most recent searches. */
  public Cursor query() {
    return getReadableDatabase().query(HISTORY, COLUMNS, null, null, null, null, "_id DESC",
        Integer.toString(MAX_ROWS));
  }

  /** The most recent searches that start with the given text. */
  public Cursor query(String prefix) {
    return getReadableDatabase().query(HISTORY, COLUMNS,
        SearchManager.SUGGEST_COLUMN_QUERY + " LIKE ? ESCAPE '\\'",
        new String[] {prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"},
        null, null, "_id DESC", Integer.toString(MAX_ROWS));
  }

  /** Deletes the matching rows; null deletes the whole history. */
  public int delete(String whereClause, String[] whereArgs) {
    return getWritableDatabase().delete(HISTORY, whereClause, whereArgs);
  }
}
