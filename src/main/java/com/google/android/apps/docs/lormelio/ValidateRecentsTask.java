/*
 * Works out which recent entries to show. On a background thread it first drops storage and GoKart
 * entries whose account-and-resource key is empty or repeated. Document-provider uris are kept
 * only if their string is in the resolver's string set and a document_id query answers. Other uris
 * are kept only if they are openable, exist on disk when they are file uris, and are not stale.
 * The kept list goes to the manager's listener on the main thread, and the manager's own items are
 * not touched.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.docs.lormelio.gokart.GoKartAdapterContentProvider;
import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.qo.android.filesystem.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ValidateRecentsTask extends AsyncTask {
    private RecentDocuments manager;

    private ValidateRecentsTask(RecentDocuments manager) {
        super();
        this.manager = manager;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    ValidateRecentsTask(RecentDocuments manager, byte unused) {
        this(manager);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ContentResolver resolver = this.manager.context.getContentResolver();
        Log.d(RecentDocuments.TAG, String.format("Checking validity of %d items", Integer
                .valueOf(params.length)));
        // Fetched once per run and reused for every document uri in the loop.
        Set resolverStrings = ContentResolverUtil.getResolverStrings(resolver);
        List list = new ArrayList();
        Iterator iterator = this.filterItems(((HomeDocumentItem[])params)).iterator();
        while (iterator.hasNext()) {
            HomeDocumentItem item = (HomeDocumentItem)iterator.next();
            Uri uri = item.getUri();
            if (ContentResolverUtil.isDocumentUri(this.manager.context, uri)) {
                // A document uri missing from this set is logged and skipped without any query.
                if (!resolverStrings.contains(uri.toString())) {
                    Log.d(RecentDocuments.TAG, String.format("Item skipped [%s, %s]",
                            new Object[] { item.getFileName(),
                                    uri }));
                    continue;
                }

                // A null document_id drops the item silently, with no log line.
                if (ContentResolverUtil.queryString(resolver, uri, "document_id") != null) {
                    list.add(item);
                }
            }
            else {
                if (item.isOpenable(this.manager.context)) {
                    // Skip local files that no longer exist and documents that are gone.
                    if (!(FileUtils.isFileUri(uri) && !new File(uri.getPath()).exists())
                            && (!RecentDocuments.isStale(resolver, uri))) {
                        list.add(item);
                        continue;
                    }
                    else {
                        Log.d(RecentDocuments.TAG, String.format("Item skipped [%s, %s]",
                                new Object[] { item.getFileName(),
                                        uri }));
                        continue;
                    }
                }

                // Reached only when the item is not openable.
                Log.d(RecentDocuments.TAG, String.format("Item skipped [%s, %s]", new Object[] {
                        item.getFileName(),
                        uri }));
            }
        }

        Log.d(RecentDocuments.TAG, String.format("%d items were valid", new Object[] { Integer
                .valueOf(list.size()) }));
        // Entries keep the order they arrived in, so the manager's newest-first order carries
        // through.
        return list;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List)result;
        // With no listener yet, the result is dropped; setListener starts a new validation when
        // there are items.
        if (this.manager.listener != null) {
            this.manager.listener.updateAdapter(list);
        }
    }

    // Drops storage documents whose key is empty or already seen.
    private List<HomeDocumentItem> filterItems(HomeDocumentItem[] items) {
        List output = new ArrayList();
        Set seenDocumentTags = new HashSet();
        HomeDocumentItem[] source = items;
        int count = items.length;
        for (int i = 0; i < count; i++) {
        	HomeDocumentItem item = source[i];
            Uri uri = item.getUri();
            // Only storage-provider and GoKart uris are deduplicated; all other items pass
            // straight through.
            if (("content".equals(uri.getScheme())
                    && uri.getAuthority().startsWith("com.google.android.apps.docs.storage"))
                    || GoKartAdapterContentProvider.isGoKartUri(uri)) {
                String key = this.documentKey(uri);
                // The first item with a given key wins, so with newest-first input the newest copy
                // of a document is kept.
                if (key.isEmpty() || seenDocumentTags.contains(key)) {
                    Log.d(RecentDocuments.TAG, String.format("Item skipped [%s, %s]", item
                            .getFileName(), uri));
                    continue;
                }

                seenDocumentTags.add(key);
            }

            output.add(item);
        }

        return output;
    }

    private String documentKey(Uri uri) {
        Bundle arg = new Bundle();
        // The provider's documentInfo call receives the uri both as the call target and under the
        // stream extra.
        arg.putParcelable("android.intent.extra.STREAM", uri);
        try {
            Bundle info = this.manager.context.getContentResolver()
                    .call(uri, "documentInfo", null, arg);
            if (info == null) {
                return "";
            }

            // A missing account name counts as empty, and the key is then the resource id alone.
            String accountName = info.getString("accountName", "");
            String resourceId = info.getString("resourceId", "");
            if (resourceId.isEmpty()) {
                String tag = RecentDocuments.TAG;
                String uriString = String.valueOf(uri.toString());
                Log.i(tag, uriString.length() != 0 ? "Resource id was empty! "
                        .concat(uriString) : new String("Resource id was empty! "));

                // Without a resource id the uri string is the key, so such entries merge only when
                // their uris are equal.
                return uri.toString();
            }

            String account = String.valueOf(accountName);
            String resource = String.valueOf(resourceId);
            // The two strings are joined directly: account acct with resource r1 gives the key
            // acctr1.
            return (resource.length() != 0 ? account.concat(resource) : new String(account));
        }
        catch (Exception e) {
            String tag = RecentDocuments.TAG;
            String prefix = String.valueOf("Problem obtaining document info - this happens"
            + " when permissions have been revoked or the call is unsupported. The error was: ");
            String errorMessage = String.valueOf(e.getMessage());
            Log.i(tag, errorMessage.length() != 0 ? prefix.concat(errorMessage) : new String(prefix));
        }

        // Reached only after an exception; the empty key makes filterItems drop the item.
        return "";
    }
}
