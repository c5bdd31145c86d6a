package unnamed;

import android.content.ContentProvider;
import android.database.sqlite.SQLiteOpenHelper;

import com.qo.android.AsyncTask;

/** Opens a provider's database off the main thread; the provider waits for it. */
public final class DatabaseOpenTask extends AsyncTask<Void, Void, Object> {
    private final SQLiteOpenHelper helper;

    public DatabaseOpenTask(ContentProvider provider, SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return helper.getWritableDatabase();
    }
}
