/*
 * Creates and versions the app's state database, appstate.db, whose two tables hold at most one
 * row per document uri, because the uri columns are UNIQUE. Creation runs the statements of
 * CREATE_STATEMENTS in order. An upgrade drops each table named in TABLE_NAMES and then creates
 * them again, so all stored rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's state database: the documents open in multi-document mode and their editor slots
 * (mdvtable), and the recent documents of the file browser (recent_files).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This list must name every table that CREATE_STATEMENTS creates, because a table left out
     * would survive an upgrade and its CREATE TABLE would then fail.
     */
    private static final String[] TABLE_NAMES = { "mdvtable", "recent_files" };

    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE mdvtable ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "documentUri TEXT NOT NULL UNIQUE, "
                + "activityName TEXT, "
                + "readOnly INTEGER DEFAULT 0, "
                + "dirty INTEGER DEFAULT 0)",
        "CREATE TABLE recent_files ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "rd_uri TEXT NOT NULL UNIQUE, "
                + "rd_name TEXT, "
                + "rd_mime TEXT, "
                + "rd_status INTEGER DEFAULT 0, "
                + "rd_last_opened INTEGER, "
                + "rd_pinned INTEGER)",
    };

    public DatabaseHelper(final Context context) {
        // Raising this version number makes onUpgrade wipe both tables on the next open.
        super(context, "appstate.db", null, 2);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        for (String sql : CREATE_STATEMENTS) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        for (String name : TABLE_NAMES) {
            db.execSQL("DROP TABLE IF EXISTS " + name);
        }
        onCreate(db);
    }
}
