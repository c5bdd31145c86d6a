/*
 * Reads and deletes rows of the recent documents provider through the content resolver. getFiles
 * turns each row into an MxFile, remove deletes the rows for one uri, and clear deletes them all.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

import java.util.ArrayList;

/** The recent documents list of the recent documents provider, as the file browser changes it. */
public final class RecentDocsStore {
    private final Context context;

    public RecentDocsStore(Context context) {
        this.context = context;
    }

    public void remove(android.net.Uri uri) {
        // A null uri deletes nothing; otherwise the uri's string form is matched against rd_uri.
        if (uri != null) {
            context.getContentResolver().delete(RecentDocsProvider.recentDeleteUri, "rd_uri = ?",
                    new String[] { uri.toString() });
        }
    }

    /** The recent documents, last opened first. */
    public ArrayList<MxFile> getFiles() {
        ArrayList<MxFile> files = new ArrayList<MxFile>();
        Cursor cursor = context.getContentResolver().query(RecentDocsProvider.recentsUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(ActivityUtils.makeFromCursor(cursor));
            }
            // The cursor is closed once every row is read; a null cursor gives an empty list.
            cursor.close();
        }
        return files;
    }

    public void clear() {
        context.getContentResolver().delete(RecentDocsProvider.recentDeleteUri, null, null);
    }
}
