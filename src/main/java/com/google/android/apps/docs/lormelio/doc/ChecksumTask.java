/*
 * Computes an Adler-32 checksum of a content URI's bytes on a background thread through the
 * AsyncTask base, and counts how many bytes it read. The caller starts the task with execute and
 * later calls getChecksum, which blocks in get() until doInBackground finishes, so bytesRead is
 * settled only once that call returns. Read errors, and interrupted or failed waits, give an empty
 * string instead of an exception.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.content.ContentResolver;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

final class ChecksumTask extends AsyncTask<Void, Void, String> {
    private ContentResolver resolver;
    private Uri uri;
    /**
     * Running total of bytes fed to the checksum. The background thread writes it, and
     * DocumentFactory reads it as the document size after getChecksum has returned.
     */
    long bytesRead;

    @Override
    protected final String doInBackground(Void... params) {
        return computeChecksum();
    }

    public ChecksumTask(ContentResolver resolver2, Uri uri2) {
        this.resolver = resolver2;
        this.uri = uri2;
    }

    // Adler-32 of the content as a hex string, or empty when unavailable
    private String computeChecksum() {
        String checksum = "";
        // Nothing is read, and the result is "", unless ScreenSizeUtils.isEditable() returns true.
        if (ScreenSizeUtils.isEditable()) {
            ContentResolver contentResolver = resolver;

            InputStream inputStream = null;
            try {
                inputStream = contentResolver.openInputStream(uri);
                Checksum checksum3 = new Adler32();

                int bytesRead = 0;
                int BUFFER_SIZE = 8192;
                byte[] buffer = new byte[BUFFER_SIZE];

                // The loop starts with bytesRead at 0, so the first pass skips the update and only
                // reads; read returns -1 at end of stream, which ends the loop. An empty stream
                // leaves Adler-32 at its starting value 1, so the result is "1".
                while (bytesRead != -1) {
                    if (bytesRead > 0) {
                        checksum3.update(buffer, 0, bytesRead);
                        this.bytesRead += bytesRead;
                    }
                    bytesRead = inputStream.read(buffer);
                }
                // Radix 16 with no padding: a value of 0x0001A2B3 becomes "1a2b3".
                checksum = Long.toString(checksum3.getValue(), 16);
            } catch (Exception e) {
                Logger2.error("Cannot process file for ASR.", e);
            } finally {
                android.support.v4.content.a.a((Closeable) inputStream);
            }

        }
        return checksum;
    }

    /**
     * Blocks the calling thread until the background work has finished.
     */
    final String getChecksum() {
        try {
            return get();
        } catch (InterruptedException e) {
            Logger2.error("Cannot process file for ASR.", e);
        } catch (ExecutionException e2) {
            Logger2.error("Cannot process file for ASR.", e2);
        }
        return "";
    }
}
