/*
 * Builds and launches an ACTION_SEND intent for one file. The background step picks the URI to
 * share. If a media URI is found for the file's path, it inserts a new media store row that
 * describes the file and shares the URI that comes back; otherwise it wraps the file URI as a
 * content URI with the name and MIME type. onPostExecute starts the intent, marks the result OK
 * only if an activity accepted it, and then finishes.
 */
package com.lormelio.mx;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.qo.android.AsyncTask;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.utils.ContentUriUtils;
import com.lormelio.mx.engine.MxFile;

/**
 * Creates the send intent for a single file and starts it.
 */
final class SendAttachmentTask extends AsyncTask {
    private SendAttachmentActivity activity;
    private MxFile file;
    private String mimeType;


    SendAttachmentTask(SendAttachmentActivity activity, MxFile file, String mimeType) {
        this.activity = activity;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        Uri uri = file.getUri();
        if (FileUtils.getMediaUri(activity, file.getUri().getPath()) != null) {
            ContentValues v = new ContentValues(4);
            v.put(MediaStore.MediaColumns.TITLE, file.getName());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            v.put(MediaStore.MediaColumns.SIZE, file.getSize());
            // DATE_ADDED is stored in seconds, so the milliseconds are divided by 1000; for
            // example, 5,500 ms becomes 5.
            v.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000L));
            v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            v.put(MediaStore.MediaColumns.DATA, file.getUri().getPath());

            // The URI returned by the insert replaces the file URI in the intent.
            uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        } else {
            uri = ContentUriUtils.buildContentUri(uri, file.getName(), mimeType);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);

        return intent;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Intent i = (Intent) result;
        super.onPostExecute(i);

        // Launch the intent, then finish.
        boolean started = true;
        try {
            activity.startActivityForResult(i, 555);
        } catch (ActivityNotFoundException e) {
            started = false;
            activity.showNotConfiguredToast();
        }
        if (started) {
            activity.setResultOk();
        }
        // Runs on both paths, whether or not the intent was started.
        activity.finish();
    }
}
