/*
 * Keeps recent documents in one SQLite table and serves them through a content provider. Each
 * row's rd_status has two flag bits: bit 1 marks a recent entry and bit 2 marks an entry pinned to
 * the widget. Inserts set these bits and keep any already stored, queries filter on them, and
 * deletes trim a list down to a given number of newest rows. The database handle opened in
 * onCreate is shared by all calls. Opening, querying and deleting run in an AsyncTask that the
 * caller waits on, while inserts write directly, and inserts and deletes notify observers of the
 * URI used.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.lormelio.mx.engine.MxFile;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import unnamed.ActivityUtils;
import unnamed.AppConstants;
import unnamed.DatabaseHelper;
import unnamed.DatabaseOpenTask;
import unnamed.DeleteTask;
import unnamed.ErrorLogger;
import unnamed.QueryTask;

public class RecentDocsProvider extends ContentProvider {
    private static String authority = "com.lormelio.mx.engine.recentdocs" + AppConstants.authoritySuffix;
    public static final Uri allUri = Uri.parse("content://" + authority + "/all");
    private static Uri allDeleteUri = Uri.parse("content://" + authority + "/all_delete");
    public static final Uri recentsUri = Uri.parse("content://" + authority + "/recents");
    public static final Uri recentDeleteUri = Uri.parse("content://" + authority + "/recent_delete");
    public static final Uri widgetUri = Uri.parse("content://" + authority + "/widget");
    public static final Uri widgetDeleteUri = Uri.parse("content://" + authority + "/widget_delete");
    private static Uri widgetUpdateUri = Uri.parse("content://" + authority + "/widget_update");
    private static UriMatcher uriMatcher;
    private SQLiteDatabase database;
    private String tableName;

    static {
        // Codes 1 to 7 stand for recents, recent delete, widget, widget delete, all, all delete
        // and widget update. The value -1 is UriMatcher.NO_MATCH, so an unknown URI reaches the
        // default branch of each switch and throws.
        RecentDocsProvider.uriMatcher = new UriMatcher(-1);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "all", 5);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "all_delete", 6);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "recents", 1);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "recent_delete", 2);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "widget", 3);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "widget_delete", 4);
        RecentDocsProvider.uriMatcher.addURI(RecentDocsProvider.authority, "widget_update", 7);
    }

    // Returns the stored rd_status flags of a document, or 0 when it has none.
    private int queryStatus(String uri) {
        int status = 0;
        Cursor cursor = null;

        try {
            cursor = database.query(tableName, new String[]{"rd_status"}, "rd_uri = ? ",
                new String[]{uri}, null, null, null);
            // Only the first matching row is read, so if several rows share the URI, the rest are
            // ignored.
            if (cursor.moveToFirst()) {
                status = cursor.getShort(0);
            }
        } catch (Exception e) {
            // a failed lookup counts as no status
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return status;
    }

    /**
     * Gives access to a provider's private database handle, which is null if onCreate could not
     * open it.
     */
    public static SQLiteDatabase getDatabase(RecentDocsProvider provider) {
        return provider.database;
    }

    public static String getTableName(RecentDocsProvider provider) {
        return provider.tableName;
    }

    /**
     * Keeps the newest count rows of the chosen list and deletes the rest. Recent and all deletes
     * rank rows by rd_last_opened, and widget deletes rank them by rd_pinned.
     */
    public int delete(Uri uri, String where, String[] selectionArgs) {
        String order = "rd_last_opened";
        int option = 0;
        switch (uriMatcher.match(uri)) {
            case    2:
                option = 1;
                break;
            case    4:
                option = 2;
                order = "rd_pinned";
                break;
            case    6:
                option = 3;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        // A missing count gives offset 0, so every matching row is deleted. A non-numeric count
        // makes parseInt throw NumberFormatException.
        String limitedCount = uri.getQueryParameter("count");
        int maxDeleteCount = 0;
        if (limitedCount != null) {
            maxDeleteCount = Integer.parseInt(limitedCount);
        }
        // SQLite allows OFFSET only after LIMIT, so the limit is the table's row count, which
        // never cuts the subquery short. Example with count=5 and no where: rows are sorted newest
        // first, the first 5 are skipped, and every _id after them is deleted.
        String limitClause = " order by " + order + " desc limit (select count(+_id)  from " + tableName + ") offset " + maxDeleteCount + ")";
        if (TextUtils.isEmpty(where)) {
            where = "_id  in (select _id from " + tableName + limitClause;
        } else {
            where = "_id  in (select _id from " + tableName + " where " + where + limitClause + " AND " + where;
            // The where text now holds each placeholder twice, so the arguments are repeated in
            // order: {a} becomes {a, a}.
            if (selectionArgs != null) {
                String[] newSelectionArgs = new String[selectionArgs.length * 2];
                System.arraycopy(selectionArgs, 0, newSelectionArgs, 0, selectionArgs.length);
                System.arraycopy(selectionArgs, 0, newSelectionArgs, selectionArgs.length, selectionArgs.length);
                selectionArgs = newSelectionArgs;
            }
        }

        int ret = 0;
        try {
            // The call blocks until the background delete ends. If it is interrupted or fails, ret
            // stays 0, but observers are still notified.
            ret = (Integer) new DeleteTask (this, option, where, selectionArgs).execute(new Void [0]).get();
        } catch (InterruptedException e) {
            ErrorLogger.log("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            ErrorLogger.log("ExecutionException in AsyncTask ", e);
        }

        this.getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    /**
     * Only the three readable list URIs have MIME types; the delete URIs and any other URI throw.
     */
    public String getType(Uri uri) {
        String ret;
        switch (uriMatcher.match(uri)) {
            case    1:
                ret = "vnd.android.cursor.dir/vnd.com.lormelio.mx.engine.recentdocs.recent";
                break;
            case    2:
            case    4:
            case    6:
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
            case    3:
                ret = "vnd.android.cursor.dir/vnd.com.lormelio.mx.engine.recentdocs.widget";
                break;
            case    5:
                ret = "vnd.android.cursor.dir/vnd.com.lormelio.mx.engine.recentdocs.all";
                break;
        }

        return ret;
    }

    /**
     * Marks a document as recent or as pinned to the widget, keeps the flags it already has, and
     * then writes the row with replace.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        Cursor cur = null;
        int status = 0;
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case    1:
                // OR-ing with the stored flags keeps a widget pin, so a row stored with 2 becomes
                // 3.
                status = 1 | queryStatus(contentValues.getAsString("rd_uri"));
                break;
            case    3:
                try {
                    cur = database.query(tableName, null, "rd_uri =? ", new String[]
                        {contentValues.getAsString("rd_uri")}, null, null, null);
                    // When the document is already stored, its saved fields are merged into the
                    // values, overwriting caller keys of the same name, and its flags are kept.
                    if (cur.moveToFirst()) {
                        MxFile f = ActivityUtils.makeFromCursor(cur);
                        contentValues.putAll(ActivityUtils.getContentValues(f, ActivityUtils.getType(f)));
                        status = cur.getShort(cur.getColumnIndexOrThrow("rd_status"));
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }

                }

                // Widget queries and widget deletes sort on this pin time.
                contentValues.put("rd_pinned", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                status |= 2;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        contentValues.put("rd_status", Integer.valueOf(status));
        // Observers are notified before the row is written.
        this.getContext().getContentResolver().notifyChange(uri, null);
        // replace returns -1 on failure, in which case result stays null. On success, the new row
        // id is appended to the given URI.
        long id = database.replace("recent_files", "_id", contentValues);
        if (id > 0) {
            result = ContentUris.withAppendedId(uri, id);
        }

        return result;
    }

    /**
     * Opens the database on an AsyncTask and waits for it. Returning false when the database could
     * not be opened tells the platform that the provider failed to start.
     */
    public boolean onCreate() {
        Context context = this.getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);

        try {
            database = (SQLiteDatabase) (new DatabaseOpenTask(this, dbHelper)).execute(new Void [0]).get();
        } catch (InterruptedException e) {
            ErrorLogger.log("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            ErrorLogger.log("ExecutionException in AsyncTask ", e);
        }

        tableName = "recent_files";
        return database != null;
    }

    /**
     * Builds the selection text in order, then runs the query on an AsyncTask and waits for it. It
     * returns null if that wait is interrupted or fails.
     */
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);
        String order = "";
        String excludeWidget = uri.getQueryParameter("exclude_widget");
        switch (uriMatcher.match(uri)) {
            case    1:
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "rd_last_opened desc";
                }
                if (!TextUtils.isEmpty(where)) {
                    order = order + where + " AND ";
                }

                // If exclude_widget is set to anything other than empty or false, only rows that
                // are recent and not pinned are kept: status 1 matches, but 3 does not. Otherwise
                // any row with bit 1 set matches.
                if (excludeWidget != null && !excludeWidget.equals("") && !excludeWidget.equalsIgnoreCase
                    ("false")) {
                    order = order + "rd_status=1";
                } else {
                    order = order + "rd_status&1!=0";
                }
                break;
            case    2:
            case    4:
            case    6:
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
            case    3:
                if (!TextUtils.isEmpty(where)) {
                    order = order + where + " AND ";
                }

                order = order + "rd_status&2!=0";
                // The widget list is always sorted by pin time, whatever sortOrder the caller
                // passed.
                sortOrder = "rd_pinned desc";
                break;
            case    5:
                if (!TextUtils.isEmpty(where)) {
                    // The all list applies no status filter, so rows with any flags, including 0,
                    // are returned.
                    order = order + where;
                }

                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "rd_last_opened desc";
                }
                break;
        }

        try {
                return (Cursor) (new QueryTask (this, queryBuilder, projection, order,
                    selectionArgs, sortOrder, uri)).execute(new Void [0]).get();
        } catch (InterruptedException ex) {
            ErrorLogger.log("InterruptedException in AsyncTask ", ex);
            return null;
        } catch (ExecutionException ex2) {
            ErrorLogger.log("ExecutionException in AsyncTask ", ex2);
            return null;
        }
    }

    /**
     * Rows change only through insert and delete; this method changes nothing and reports 0 rows.
     */
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return 0;
    }
}
