package unnamed;

import android.os.Build;

/** The platform level the app runs on, and the suffix of the help address. */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getHelpSuffix() {
        return "";
    }
}
