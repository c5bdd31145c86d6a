package unnamed;

import android.net.Uri;

/**
 * The recent documents folder of the file browser: the list kept by the recent documents
 * provider, content://com.lormelio.mx.engine.recentdocs/recents.
 */
public final class RecentDocsUtils {

    private static final String AUTHORITY = "com.lormelio.mx.engine.recentdocs" + AppConstants.authoritySuffix;

    private RecentDocsUtils() {
    }

    /** True for the recent documents folder. */
    public static boolean isRecentDocsUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority())
            && "recents".equals(uri.getLastPathSegment());
    }

    public static boolean isRecentDocs(Uri uri) {
        return isRecentDocsUri(uri);
    }

    public static boolean isSupportedUri(Uri uri) {
        return isRecentDocsUri(uri);
    }
}
