package com.qo.android.filesystem;

import android.net.Uri;

import com.qo.android.utils.ContentUriUtils;

import java.io.File;

/**
 * Checks on document uris of the device's own storage.
 */
public final class FileSystemUris {

    private FileSystemUris() {
    }

    /** Whether uri is a file on the device that exists. */
    public static boolean isLocalUri(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).exists();
    }

    /** Whether uri is one of the app's own content uris for a file of the device's storage. */
    public static boolean isStorageUri(Uri uri) {
        return ContentUriUtils.isContentUri(uri) && isLocalUri(ContentUriUtils.unwrapContentUri(uri));
    }
}
