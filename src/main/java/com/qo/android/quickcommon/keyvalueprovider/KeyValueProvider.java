/*
 * Serves the key-value table through a content provider, where callers address a row by its key
 * passed as the selection string, not by _id or selectionArgs. One writable database is opened in
 * onCreate and shared by all operations. Each write runs in its own transaction, prints and
 * swallows SQLException, and, when it touched at least one row, notifies the content resolver on
 * the caller's URI with a number appended.
 */
package com.qo.android.quickcommon.keyvalueprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class KeyValueProvider extends ContentProvider
{
    public static final Uri CONTENT_URI = Uri.parse("content://"
        + KeyValueProvider.class.getName().toLowerCase() + ".piano");

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    @Override
    public boolean onCreate()
    {
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();
        // Always true, since dbHelper was assigned just above; a database that cannot be opened
        // makes the line before throw instead.
        return dbHelper != null;
    }

    @Override
    public String getType(final Uri uri)
    {
        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
        final String[] selectionArgs, final String sortOrder)
    {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("preferencetable");
        // The selection is the key itself; it is bound as an argument
        Cursor rowCursor = queryBuilder.query(database, projection, "key=?",
            new String[] { String.valueOf(selection) }, null, null, null);
        // Lets the returned cursor observe change notifications sent for this URI.
        rowCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return rowCursor;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values)
    {
        return insertRow(uri, "preferencetable", values);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        // As in query, the selection string is taken as the key value and selectionArgs are
        // ignored.
        return updateRows(uri, "preferencetable", values, "key", selection);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs)
    {
        return deleteRows(uri, "preferencetable", "key", selection);
    }

    private Uri insertRow(final Uri uri, final String tableName, final ContentValues values)
    {
        Long newId = 0L;
        Uri returnUri = null;
        database.beginTransaction();
        try
        {
            // SQLiteDatabase.insert returns -1 on error, so a failed insert returns a null URI and
            // sends no notification; a new row id 7 gives the caller's URI followed by /7.
            newId = database.insert(tableName, "", values);
            if (newId > 0)
            {
                returnUri = ContentUris.appendId(uri.buildUpon(), newId).build();
                getContext().getContentResolver().notifyChange(returnUri, null);
            }
            // Reached only if nothing above threw; otherwise endTransaction rolls the transaction
            // back.
            database.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            database.endTransaction();
        }
        return returnUri;
    }

    private int updateRows(final Uri uri, final String tableName, final ContentValues values, final String keyName,
        final String keyValue)
    {
        int numRows = 0;
        Uri returnUri = null;
        database.beginTransaction();
        try
        {
            String whereClause = keyName + "=?";
            numRows = database.update(tableName, values, whereClause, new String[] { String.valueOf(keyValue) });
            if (numRows > 0)
            {
                // The appended number is the count of updated rows, not a row id: updating 3 rows
                // notifies the caller's URI followed by /3.
                returnUri = ContentUris.appendId(uri.buildUpon(), numRows).build();
                getContext().getContentResolver().notifyChange(returnUri, null);
            }
            database.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            database.endTransaction();
        }
        // Stays 0 when no row matched or an SQLException was caught.
        return numRows;
    }

    private int deleteRows(final Uri uri, final String tableName, final String keyName, final String keyValue)
    {
        int numRows = 0;
        Uri returnUri = null;
        database.beginTransaction();
        try
        {
            String whereClause = keyName + "=?";
            numRows = database.delete(tableName, whereClause, new String[] { String.valueOf(keyValue) });
            if (numRows > 0)
            {
                // The deleted-row count is appended the same way as in updateRows.
                returnUri = ContentUris.appendId(uri.buildUpon(), numRows).build();
                getContext().getContentResolver().notifyChange(returnUri, null);
            }
            database.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            database.endTransaction();
        }
        return numRows;
    }
}
