package com.qo.android.utils;

/**
 * Parts of the requests sent to the registration server.
 */
public final class ServerUtils {

    private ServerUtils() {
    }

    /** What follows the server address in a request path; this build sends none. */
    public static String getUrlSuffix() {
        return "";
    }

    /** The Accept-Language value for a locale written as Locale.toString(): "en_US" gives "en-US". */
    public static String getLanguage(String locale) {
        return locale.replace('_', '-');
    }
}
