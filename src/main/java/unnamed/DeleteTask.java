package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.qo.android.AsyncTask;

/**
 * Removes rows of the recent documents provider. A row is in the recent list (status bit 1), on
 * the widget (bit 2) or both: option 1 takes the chosen rows off the recent list, option 2 off
 * the widget, and a row on neither is deleted; option 3 deletes the rows. Returns the rows changed.
 */
public final class DeleteTask extends AsyncTask<Void, Void, Integer> {
    private final RecentDocsProvider provider;
    private final int option;
    private final String where;
    private final String[] args;

    public DeleteTask(RecentDocsProvider provider, int option, String where, String[] args) {
        this.provider = provider;
        this.option = option;
        this.where = where;
        this.args = args;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        SQLiteDatabase db = RecentDocsProvider.getDatabase(provider);
        String table = RecentDocsProvider.getTableName(provider);
        if (option == 3) {
            return Integer.valueOf(db.delete(table, where, args));
        }
        int bit = option == 1 ? 1 : 2;
        SQLiteStatement clear = db.compileStatement("UPDATE " + table + " SET rd_status = rd_status & ~" + bit
                + " WHERE " + where);
        int changed;
        try {
            if (args != null) {
                clear.bindAllArgsAsStrings(args);
            }
            changed = clear.executeUpdateDelete();
        } finally {
            clear.close();
        }
        db.delete(table, "rd_status = 0", null);
        return Integer.valueOf(changed);
    }
}
