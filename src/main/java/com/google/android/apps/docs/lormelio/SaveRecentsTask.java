/*
 * Writes the manager's current items list with Java serialization to the private file that
 * LoadRecentsTask reads, replacing the previous contents. Failures are only logged, and the list
 * in memory is unaffected.
 */
package com.google.android.apps.docs.lormelio;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectOutputStream;

final class SaveRecentsTask extends AsyncTask {
    private RecentDocuments manager;

    SaveRecentsTask(RecentDocuments manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.writeList();
    }

    private Void writeList() {
        ObjectOutputStream output = null;

        Log.d(RecentDocuments.TAG, "Saving recent documents list");
        try {
            // Mode 0 is Context.MODE_PRIVATE, which truncates an existing file and keeps it
            // private to this app.
            output = new ObjectOutputStream(this.manager.context.openFileOutput(
                    "recentdocs.data", 0));
            output.writeObject(this.manager.items);
        }
        catch (IOException e) {
            Log.d(RecentDocuments.TAG, "Failed to save recent documents", e);
        }
        finally {
            if (output != null) {
                try {
                    output.close();
                }
                catch (IOException e) {
                    Log.d(RecentDocuments.TAG, "Failed to close output", e);
                }
            }
        }

        return null;
    }
}
