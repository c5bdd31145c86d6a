/*
 * Creates and opens the SQLite file behind the key-value provider at schema version 1. Its one
 * table stores a text value under each unique, non-null key, with an autoincrement _id. Any
 * version change drops every listed table and recreates it, losing stored values.
 */
package com.qo.android.quickcommon.keyvalueprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper
{

    private static final String[] TABLE_NAMES = { "preferencetable" };

    /**
     * onCreate runs every statement here while onUpgrade drops only names in TABLE_NAMES, so a new
     * table needs an entry in both arrays.
     */
    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE " + TABLE_NAMES[0] + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT NOT NULL UNIQUE, "
                + "value TEXT)",
    };

    DatabaseHelper(final Context context)
    {
        super(context, "keyvaluedb.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        for (String sql : CREATE_STATEMENTS)
        {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        Log.w("KeyValueProvider", "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
        for (String name : TABLE_NAMES)
        {
            db.execSQL("DROP TABLE IF EXISTS " + name);
        }
        onCreate(db);
    }
}
