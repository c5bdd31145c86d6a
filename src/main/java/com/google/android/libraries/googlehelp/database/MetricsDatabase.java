/*
 * Queues metrics reports in one SQLite table: writeMetricsData appends a row, readMetricsData
 * returns every row in insertion order, and deleteMetricsData removes a report by its session,
 * timestamp and click rank once it has been handled. The data methods are synchronized on the
 * helper instance, and releaseReference closes it.
 */
package com.google.android.libraries.googlehelp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.libraries.googlehelp.common.MetricsData;
import com.google.android.libraries.googlehelp.common.UserAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Metrics reports made while the device was offline, kept until MetricsReportService sends them.
 */
public class MetricsDatabase extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "gh_metrics.db";
  /**
   * Fixed at 1; raising it makes onUpgrade drop all queued reports.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String METRICS = "metrics";
  private static final String[] COLUMNS = {"user_action", "session_id", "click_rank", "url",
      "timestamp"};

  public MetricsDatabase(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // AUTOINCREMENT gives each new row a larger _id than any before, which readMetricsData uses
    // for its oldest-first order.
    db.execSQL("CREATE TABLE " + METRICS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " user_action TEXT, session_id TEXT, click_rank INTEGER, url TEXT, timestamp INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Queued reports are discarded on upgrade, not migrated.
    db.execSQL("DROP TABLE IF EXISTS " + METRICS);
    onCreate(db);
  }

  public synchronized void writeMetricsData(MetricsData metricsData) {
    ContentValues values = new ContentValues();
    // The COLUMNS indexes match the cursor indexes read back in readMetricsData, so both must
    // change together. The user action is stored by enum name and restored with valueOf.
    values.put(COLUMNS[0], metricsData.getUserAction().name());
    values.put(COLUMNS[1], metricsData.getSessionId());
    values.put(COLUMNS[2], metricsData.getClickRank());
    values.put(COLUMNS[3], metricsData.getUrl());
    values.put(COLUMNS[4], metricsData.getTimestamp());
    getWritableDatabase().insert(METRICS, null, values);
  }

  /** All stored reports, oldest first. */
  public synchronized List<MetricsData> readMetricsData() {
    List<MetricsData> list = new ArrayList<MetricsData>();
    // Ordering by _id gives insertion order.
    Cursor cursor = getReadableDatabase().query(METRICS, COLUMNS, null, null, null, null, "_id");
    try {
      while (cursor.moveToNext()) {
        list.add(new MetricsData(UserAction.valueOf(cursor.getString(0)), cursor.getString(1),
            cursor.getInt(2), cursor.getString(3), cursor.getLong(4)));
      }
    } finally {
      cursor.close();
    }
    return list;
  }

  public synchronized void deleteMetricsData(MetricsData metricsData) {
    // Url and user action are not compared, so every row with the same session, timestamp and
    // click rank is removed, including a report written twice.
    getWritableDatabase().delete(METRICS, "session_id = ? AND timestamp = ? AND click_rank = ?",
        new String[] {metricsData.getSessionId(), Long.toString(metricsData.getTimestamp()),
            Integer.toString(metricsData.getClickRank())});
  }

  /** Called when the owner is done with the database. */
  public void releaseReference() {
    close();
  }
}
