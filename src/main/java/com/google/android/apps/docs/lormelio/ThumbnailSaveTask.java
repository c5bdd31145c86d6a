/*
 * Writes a document's two thumbnails in the background. Once they exist, it validates and saves
 * the recent list on the main thread, which is the order add relies on.
 */
package com.google.android.apps.docs.lormelio;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

final class ThumbnailSaveTask extends AsyncTask {
    private Bitmap bitmap;
    private RecentDocuments manager;
    private Uri uri;

    ThumbnailSaveTask(RecentDocuments manager, Uri uri, Bitmap bitmap) {
        super();
        this.manager = manager;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.manager.thumbnails.saveThumbnails(this.uri, this.bitmap);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.manager.validateItems();
        this.manager.saveItems();
    }
}
