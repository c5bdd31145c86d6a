/*
 * Deletes a dropped recent entry's home and panel thumbnail files off the main thread. It has no
 * completion step, so it neither validates nor saves the list.
 */
package com.google.android.apps.docs.lormelio;

import android.os.AsyncTask;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;

final class RemoveRecentTask extends AsyncTask {
    private HomeDocumentItem item;
    private RecentDocuments manager;

    RemoveRecentTask(RecentDocuments manager, HomeDocumentItem item) {
        super();
        this.manager = manager;
        this.item = item;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.manager.thumbnails.deleteThumbnails(this.item.getUri());
        return null;
    }
}
