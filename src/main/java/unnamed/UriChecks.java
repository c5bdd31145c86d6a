package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;

/** Screen extents for the resizable panes, and the cloud drive's root folder. */
public final class UriChecks {
    private UriChecks() {
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /** gdrive://root, the top of the cloud drive. */
    public static boolean isDriveRoot(Uri uri) {
        return DriveAuthorizer.isDriveUri(uri) && "root".equals(uri.getAuthority())
                && uri.getPathSegments().isEmpty();
    }
}
