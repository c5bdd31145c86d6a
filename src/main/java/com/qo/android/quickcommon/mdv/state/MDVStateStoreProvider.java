/*
 * Stores per-document state rows in one SQLite table, mdvtable, and exposes them through a content
 * provider with three URIs. Only query uses the URI matcher: the mdv URI matches rows by
 * documentUri, the activityname URI matches by activityName, and the documentlist URI returns
 * every row ordered by _id. Insert, update and delete ignore the URI path and always work on
 * mdvtable, and update and delete match on documentUri. Each write runs in its own transaction on
 * the single writable database opened in onCreate, and observers are notified only when a row
 * actually changes.
 */
package com.qo.android.quickcommon.mdv.state;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.AppConstants;
import unnamed.DatabaseHelper;

public class MDVStateStoreProvider extends ContentProvider {

  /**
   * The authority appends AppConstants.packageSuffix, and the three public URIs and the matcher
   * entries are all built from it, so they stay consistent with each other whatever the suffix is.
   */
  private static String authority = "com.qo.android.quickcommon.mdv.state" + AppConstants.packageSuffix;
  public static final Uri mdvUri = Uri.parse("content://" + authority + "/" + "mdv");
  public static final Uri documentListUri = Uri.parse("content://" + authority + "/" + "documentlist");
  public static final Uri activityNameUri = Uri.parse("content://" + authority + "/" + "activityname");

  /**
   * Match codes are 1 for mdv, 2 for activityname and 3 for documentlist, and query switches on
   * these numbers; any other URI gives NO_MATCH, for which query returns null.
   */
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    uriMatcher.addURI(authority, "mdv", 1);
    uriMatcher.addURI(authority, "documentlist", 3);
    uriMatcher.addURI(authority, "activityname", 2);
  }

  private DatabaseHelper dbHelper;
  private SQLiteDatabase database;

  /**
   * Binds selection as the single argument of "key = ?", so the caller's value is never spliced
   * into the SQL. If an SQLException is thrown, it is printed and swallowed, the transaction ends
   * without being marked successful and so rolls back, and 0 is returned.
   */
  private int updateRows(Uri uri, String tablename, ContentValues value, String key_substring, String selection) {
    database.beginTransaction();
    int rowsAffected = 0;
    try {
      // String.valueOf turns a null selection into the text "null", so the call still runs and
      // matches only rows holding that literal text.
      rowsAffected = database.update(tablename, value, key_substring + "=?", new String[] { String.valueOf(selection) });
      if (rowsAffected > 0) {
        // The URI passed in is notified as is, since the changed row ids are not known here.
        Uri uriupdate = uri;
        getContext().getContentResolver().notifyChange(uriupdate, null);
      }
      database.setTransactionSuccessful();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }
    return rowsAffected;
  }

  /**
   * Follows the same pattern as updateRows: one bound key value, notification only when rows were
   * removed, and rollback with a result of 0 on SQLException.
   */
  private int deleteRows(Uri uri, String tablename, String key_substring, String selection) {
    database.beginTransaction();
    int rowsAffected = 0;
    try {
      rowsAffected = database.delete(tablename, key_substring + "=?", new String[] { String.valueOf(selection) });
      if (rowsAffected > 0) {
        Uri uridelete = uri;
        getContext().getContentResolver().notifyChange(uridelete, null);

      }
      database.setTransactionSuccessful();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }
    return rowsAffected;
  }

  /**
   * Runs outside any transaction. The cursor is registered on the caller's URI, so it hears about
   * changes that writers report on that URI or on a descendant of it.
   */
  private Cursor queryRows(Uri uri, String tablename, String key_substring, String[] projection, String selection) {
    Cursor queryCursor = null;
    SQLiteQueryBuilder qB = new SQLiteQueryBuilder();
    qB.setTables(tablename);
    queryCursor = qB.query(database, projection, key_substring + "=?", new String[] { String.valueOf(selection) }, null, null, null);
    queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
    return queryCursor;
  }

  /**
   * Returns the caller's URI with the new row id appended; for example, the mdv URI with row id 7
   * becomes .../mdv/7. database.insert returns -1 on failure, which fails the rowId > 0 test, so
   * null is returned in that case and also when an SQLException is caught.
   */
  private Uri insertRow(Uri uri, String tablename, ContentValues value) {
    Long rowId = (long) 0;
    database.beginTransaction();
    Uri _uri = null;
    try {
      rowId = database.insert(tablename, "", value);
      if (rowId > 0) {
        _uri = ContentUris.appendId(uri.buildUpon(), rowId).build();
        getContext().getContentResolver().notifyChange(_uri, null);
      }
      database.setTransactionSuccessful();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }
    return _uri;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The selection string is used as the documentUri value itself, not as a WHERE clause, and
    // selectionArgs is not read.
    return deleteRows(uri, "mdvtable", "documentUri", selection);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return insertRow(uri, "mdvtable", values);
  }

  @Override
  public boolean onCreate() {
    // The writable database is opened once here and kept for every later call.
    dbHelper = new DatabaseHelper(getContext());
    database = dbHelper.getWritableDatabase();
    return (dbHelper == null) ? false : true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor queryCursor = null;
    switch (uriMatcher.match(uri)) {
      case 1:
        queryCursor = queryRows(uri, "mdvtable", "documentUri", projection, selection);
        break;
      case 2:
        queryCursor = queryRows(uri, "mdvtable", "activityName", projection, selection);
        break;
      case 3:
        queryCursor = null;
        SQLiteQueryBuilder qB = new SQLiteQueryBuilder();
        qB.setTables("mdvtable");
        // Lists all rows with no filter and the oldest row id first; only projection comes from
        // the caller.
        queryCursor = qB.query(database, projection, null, null, null, null, "_id ASC");
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
        break;

    }
    return queryCursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return updateRows(uri, "mdvtable", values, "documentUri", selection);
  }

}
