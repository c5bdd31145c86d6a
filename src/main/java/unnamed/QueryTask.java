/*
 * Runs one query on the recent documents provider's database off the main thread and returns the
 * cursor as its result. The builder combines the projection, selection, arguments and sort order
 * given to the constructor. The cursor is then tied to uri through the provider's content
 * resolver.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.qo.android.AsyncTask;

/** Runs a query of the recent documents provider; the cursor follows changes of uri. */
public final class QueryTask extends AsyncTask<Void, Void, Object> {
    private final RecentDocsProvider provider;
    private final SQLiteQueryBuilder builder;
    private final String[] projection;
    private final String where;
    private final String[] args;
    private final String sortOrder;
    private final Uri uri;

    public QueryTask(RecentDocsProvider provider, SQLiteQueryBuilder builder, String[] projection, String where,
            String[] args, String sortOrder, Uri uri) {
        this.provider = provider;
        this.builder = builder;
        this.projection = projection;
        this.where = where;
        this.args = args;
        this.sortOrder = sortOrder;
        this.uri = uri;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Group-by and having are passed as null, so the rows come back ungrouped, in sortOrder.
        Cursor cursor = builder.query(RecentDocsProvider.getDatabase(provider), projection, where, args, null, null,
                sortOrder);
        // This is set before the cursor is returned, so a change notified for uri marks this
        // cursor's content as changed and lets its observers query again.
        cursor.setNotificationUri(provider.getContext().getContentResolver(), uri);
        return cursor;
    }
}
