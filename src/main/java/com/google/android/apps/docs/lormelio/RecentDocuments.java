/*
 * Keeps the in-memory list of recently opened documents, newest first. Its background work runs as
 * AsyncTasks on the serial executor, one at a time in submission order: loading the saved list,
 * writing thumbnails, deleting a dropped entry's thumbnails, saving the list, and validating a
 * snapshot. Validation never prunes items; it hands a filtered copy to the listener, which
 * refreshes the home grid. add, removeItem and renameItem each end with a validation and a save.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.google.common.base.Preconditions;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.utils.ContentUriUtils;
import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import unnamed.ActivityUtils;

public class RecentDocuments {
    static final String TAG;
    /**
     * Receives each validated list; while it is null, validation results are dropped.
     */
    RecentsAdapterUpdater listener;
    final Context context;
    final List<HomeDocumentItem> items;
    private final int maxItems;
    final ThumbnailCache thumbnails;

    static {
        TAG = RecentDocuments.class.getName();
    }

    public RecentDocuments(final Context context) {
        super();
        this.context = context;
        this.items = new ArrayList();
        // One more than the configured count: with a configured 8, add keeps up to 9 entries
        // before trimming the oldest.
        this.maxItems = context.getResources().getInteger(R.integer.home_max_recent_docs)
                + 1;
        this.thumbnails = new ThumbnailCache(context);
        // The load shares the serial executor with every later task, so its file read runs before
        // any save queued afterwards.
        new LoadRecentsTask(this).executeOnExecutor(AsyncTask. SERIAL_EXECUTOR, new Void[0]);
    }

    public final void setListener(final RecentsAdapterUpdater listener) {
        this.listener = Preconditions.checkNotNull(listener);
        // With no items there is nothing to show yet; the load task's completion validates again
        // and reaches the listener then.
        if (this.items.isEmpty()) {
            return;
        }

        this.validateItems();
    }

    /**
     * Linear scan by uri equality, returning the first match or null when none matches.
     */
    public final HomeDocumentItem findItem(final Uri uri) {
        Iterator<HomeDocumentItem> iterator = this.items.iterator();
        HomeDocumentItem item = null;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.getUri().equals(uri)) {
                return item;
            }
        }

        item = null;
        return item;
    }

    public final void add(final Uri uri, final String mimeType, final String filename,
            final Bitmap bitmap) {
        // mimeType may be null, but the other three are required. When one is missing, the log
        // shows which are null, not their values, and the call does nothing.
        if ((uri == null) || (filename == null) || (bitmap == null)) {
            Log.e(TAG,
                    String.format("Tried to add a recent document with null "
                            + "uri[%s], "
                            + "filename[%s], screenshot[%s].",
                            new Object[] {
                                    Boolean.valueOf(uri == null),
                                    Boolean.valueOf(filename == null),
                                    Boolean.valueOf(bitmap == null) }));

            return;
        }

        // The file browser's recent documents folder lists the same documents from its provider,
        // by the uri of the file that the browser's own content uris wrap.
        this.context.getContentResolver().insert(RecentDocsProvider.recentsUri, ActivityUtils.getContentValues(
                new MxFile(filename, mimeType, ContentUriUtils.unwrapContentUri(uri)), mimeType));

        // Thumbnail uris are computed from the document uri now, before the files exist;
        // ThumbnailSaveTask writes them later.
        HomeDocumentItem item = new HomeDocumentItem(uri, mimeType, filename,
                this.thumbnails.homeThumbnailUri(uri),
                this.thumbnails.panelThumbnailUri(uri), new Date());
        // An unopenable entry is dropped before trimming, so it does not hold a slot.
        this.removeInvalid();

        // Removes an entry equal to the new item, as HomeDocumentItem.equals judges it, before
        // inserting at index 0.
        this.items.remove(item);

        this.items.add(0, item);
        // Trims from the end, where the oldest entries are, and each removal also queues deletion
        // of that entry's thumbnails.
        while (this.items.size() > this.maxItems) {
            this.removeAt(this.items.size() - 1);
        }

        // Validation and the save happen in this task's completion, after the thumbnails are on
        // disk.
        new ThumbnailSaveTask(this, uri, bitmap).executeOnExecutor(AsyncTask. SERIAL_EXECUTOR,
                new Void[0]);
    }

    public final void removeItem(final Uri uri) {
        Preconditions.checkNotNull(uri);

        int i = 0;
        // Removes only the first entry with this uri, then validates and saves even when nothing
        // matched.
        while (i < this.items.size()) {
            if (this.items.get(i).getUri().equals(uri)) {
                this.removeAt(i);
                break;
            }

            ++i;
        }

        this.validateItems();
        this.saveItems();
    }

    public final void refresh() {
        this.validateItems();
    }

    public final void renameItem(final Uri uri, final String filename) {
        Preconditions.checkNotNull(uri);
        // Any other scheme throws IllegalStateException, because the new uri is built by replacing
        // the last path segment.
        Preconditions.checkState("file".equals(uri.getScheme()));
        Preconditions.checkNotNull(filename);

        Uri.Builder builder = uri.buildUpon();
        String directory = String.valueOf(FilenameUtils.getFullPath(uri.getPath()));
        String newName = String.valueOf(filename);

        Uri renamedUri = builder.path((newName.length() != 0 ? directory.concat(newName) : new String(directory))).build();

        int i = 0;
        while (i < this.items.size()) {
            HomeDocumentItem item = this.items.get(i);
            Uri itemUri = item.getUri();
            if (itemUri.equals(uri)) {
                // The renamed entry keeps its access time and its thumbnail uris, whose file names
                // stay hashed from the old uri.
                item = new HomeDocumentItem(renamedUri, item.getMimeType(), filename,
                        item.getThumbnailUri(), item.getInfoPanelThumbnailUri(), item
                        .getLastAccessedTime());
                this.items.set(i, item);
            } else {
                // An existing entry for the new name is replaced by the renamed one.
                if (itemUri.equals(renamedUri)) {
                    this.removeAt(i);
                    // Skipping the increment makes the loop examine the entry that shifted into
                    // this index.
                    continue;
                }
            }

            ++i;
        }

        this.validateItems();
        this.saveItems();
    }

    private void removeAt(final int position) {
        HomeDocumentItem item = this.items.remove(position);
        new RemoveRecentTask(this, item).executeOnExecutor(AsyncTask. SERIAL_EXECUTOR, new Void[0]);
    }

    private void removeInvalid() {
        int i = 0;
        // Stops at the first unopenable entry, so one call removes at most one.
        while (i < this.items.size()) {
            if (!this.items.get(i).isOpenable(this.context)) {
                this.removeAt(i);
                break;
            }

            ++i;
        }
    }

    final void saveItems() {
        // The task serializes the live items list when it runs, not a copy taken now.
        new SaveRecentsTask(this).executeOnExecutor(AsyncTask. SERIAL_EXECUTOR, new Void[0]);
    }

    final void validateItems() {
        // The background check works on a snapshot array of the items as they are now. Its result
        // reaches only the listener, leaving items unchanged.
        new ValidateRecentsTask(this, ((byte) 0)).executeOnExecutor(AsyncTask. SERIAL_EXECUTOR,
                this.items.toArray(new HomeDocumentItem[this.items.size()]));
    }

    /**
     * Returns true when FileUtils.isGoogleDocsUri accepts the uri and the resolver reports no MIME
     * type for it; any other uri counts as not stale.
     */
    static boolean isStale(final ContentResolver resolver, final Uri uri) {
        boolean stale;
        try {
            if (FileUtils.isGoogleDocsUri(uri)) {
                if (resolver.getType(uri) == null) {
                    return true;
                }
                else {
                    stale = false;
                    return stale;
                }
            }

            stale = false;
        }
        catch (Exception e) {
            // A failing check counts as stale.
            return true;
        }

        return stale;
    }
}
