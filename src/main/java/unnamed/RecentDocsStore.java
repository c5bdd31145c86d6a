package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/** The recent documents list of the recent documents provider, as the file browser changes it. */
public final class RecentDocsStore {
    private final Context context;

    public RecentDocsStore(Context context) {
        this.context = context;
    }

    public void remove(android.net.Uri uri) {
        if (uri != null) {
            context.getContentResolver().delete(RecentDocsProvider.recentDeleteUri, "rd_uri = ?",
                    new String[] { uri.toString() });
        }
    }

    public void clear() {
        context.getContentResolver().delete(RecentDocsProvider.recentDeleteUri, null, null);
    }
}
