package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * a class for returning an Uri and a File name when the uri might have changed
 * e.g. after a rename
 */
public final class UriAndName {
    /**
     * Both fields are stored as given, with no null check.
     */
    public final Uri uri;
    public final String name;

    public UriAndName(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

}
