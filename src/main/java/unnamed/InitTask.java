/*
 * Restores the folders that were open in the browser panes. The background step prepares the path
 * file and reads a list of folder uris from it. Back on the main thread, each uri opens in its own
 * pane, in list order.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/** Tablets: reads the folders open when the browser was last left (path.ser) and opens them again. */
public final class InitTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private final FileActivity activity;

    public InitTask(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        FileActivity.initPathFile(activity);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(new java.io.File(activity.getFilesDir(), "path.ser")));
            @SuppressWarnings("unchecked")
            ArrayList<String> path = (ArrayList<String>) in.readObject();
            return path;
        } catch (Exception e) {
            // An empty or unreadable file means no last path.
            return null;
        } finally {
            ActivityUtils.closeQuietly(in);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<String> path) {
        // A null list, from any read failure, leaves the panes as they are.
        if (path == null) {
            return;
        }
        // Panes count from one, so a list of two folders opens the first in pane 1 and the second
        // in pane 2.
        int pane = 1;
        for (String uri : path) {
            activity.openDirectory(Uri.parse(uri), pane++);
        }
    }
}
