/*
 * Reads the saved recent-documents list from the app's private file on a background thread. Then,
 * on the main thread, it replaces the manager's items with that list and asks the manager to
 * validate them.
 */
package com.google.android.apps.docs.lormelio;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

final class LoadRecentsTask extends AsyncTask {
    private RecentDocuments manager;

    LoadRecentsTask(RecentDocuments manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.readList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List)result;
        // The loaded list replaces whatever the manager holds, and a null result from a missing or
        // unreadable file leaves it empty.
        this.manager.items.clear();
        if(list != null) {
            this.manager.items.addAll(list);
        }

        this.manager.validateItems();
    }

    private List<HomeDocumentItem> readList() {
        ObjectInputStream input = null;

        Log.d(RecentDocuments.TAG, "Loading recent documents list");
        try {
            // A missing file, as on first run, returns null without logging; any other failure is
            // logged and also returns null.
            input = new ObjectInputStream(this.manager.context.openFileInput("recentdocs.data"));

            return (List<HomeDocumentItem>) input.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.d(RecentDocuments.TAG, "Failed to load recent documents", e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.d(RecentDocuments.TAG, "Failed to close input", e);
                }
            }
        }
    }
}
