package unnamed;

import android.net.Uri;

/**
 * Uris of the multi-document view: the one that opens it with no document chosen.
 */
public final class MultiViewUris {

    /** Opens the multi-document view without choosing a document. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.qo.android.quickcommon.mdv.state/multiview");

    /** Stands for "no document" where a document uri is expected. */
    public static final Uri PLACEHOLDER_URI = CONTENT_URI;

    private MultiViewUris() {
    }
}
