package com.qo.android.filesystem;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;

/* Scans every file below a root through a single MediaScannerConnection.
 * A walker thread feeds paths into a queue; an empty path marks the end,
 * after which the connection is disconnected.
*/
final class FileScanner implements MediaScannerConnectionClient {
    private Context context;

    final File root;
    final BlockingQueue<String> pendingPaths;

    private final MediaScannerConnection connection;

    FileScanner(Context context, File root) {
        this.context = context;
        this.root = root;
        // A SynchronousQueue makes each put wait for a take. So only one path is handed over at a
        // time, and scans run one after another.
        this.pendingPaths = new SynchronousQueue<String>();

        connection = new MediaScannerConnection(this.context, this);
        connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // The walker starts only once connected, since scanFile needs a live connection.
        new FileWalkThread(this).start();
        scanNextPath();
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        // Each finished scan pulls the next path. take blocks this callback until the walker
        // supplies one.
        scanNextPath();
    }

    private void scanNextPath() {
        try {
            final String path = pendingPaths.take();
            // The empty string is the end marker, which disconnects the scanner.
            if (path.length() > 0) {
                connection.scanFile(path, null);
            } else {
                connection.disconnect();
            }
        } catch (InterruptedException e) {
            /* Ignore */
        }
    }
}
