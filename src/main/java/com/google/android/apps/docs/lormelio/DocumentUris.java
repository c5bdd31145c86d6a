package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.net.Uri;

/**
 * Checks on document URIs of the storage access framework.
 */
public final class DocumentUris {

    private DocumentUris() {
    }

    /**
     * Whether uri is a document URI that this app still holds a persisted permission for, so it
     * can be opened again later.
     */
    public static boolean isAvailable(Context context, Uri uri) {
        return ContentResolverUtil.isDocumentUri(context, uri)
                && ContentResolverUtil.getResolverStrings(context.getContentResolver()).contains(uri.toString());
    }
}
