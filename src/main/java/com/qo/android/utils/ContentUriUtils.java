/*
 * Wraps arbitrary URIs inside this app's content URI and unwraps them again. The original URI
 * string becomes the first path segment, so unwrapContentUri reverses buildContentUri by reading
 * that segment back.
 */
package com.qo.android.utils;

import android.net.Uri;

import java.util.List;

public final class ContentUriUtils {
    public static final Uri CONTENT_URI = Uri.parse("content://com.lormelio.mx.piano");

    public static Uri buildContentUri(Uri uri, String name, String mimeType) {
        if (!isContentUri(uri)) {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            // appendPath encodes the whole URI string as a single segment, giving
            // CONTENT_URI/<encoded uri>/<name>?MIME-TYPE=<type>.
            builder.appendPath(uri.toString());
            builder.appendPath(name);
            builder.appendQueryParameter("MIME-TYPE", mimeType);
            uri = builder.build();
        }
        return uri;
    }

    public static boolean isContentUri(Uri uri) {
        // A plain string-prefix test.
        return uri.toString().startsWith(CONTENT_URI.toString());
    }

    // Returns the wrapped uri, or the given uri if it cannot be unwrapped.
    public static Uri unwrapContentUri(Uri uri) {
        try {
            if (!isContentUri(uri)) {
                String valueOf = String.valueOf(CONTENT_URI);
                throw new IllegalArgumentException(new StringBuilder(valueOf.length() + 27).append("contentUri must start with ").append(valueOf).toString());
            }
            List<String> paths = uri.getPathSegments();
            if (paths.size() == 0) {
                throw new IllegalArgumentException("contentUri must contain an non-empty path");
            }
            // getPathSegments returns decoded segments, so the first one parses back to the
            // wrapped URI.
            String path = (String) paths.get(0);
            return Uri.parse(path);
        } catch (Exception e) {
            // Both exceptions thrown above land here too, so any URI that is not wrapped, or that
            // has no path, comes back unchanged.
            return uri;
        }
    }
}
