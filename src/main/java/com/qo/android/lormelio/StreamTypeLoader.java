package com.qo.android.lormelio;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.FileNotFoundException;

/** Loads the mime type from the stream. */
final class StreamTypeLoader extends AsyncTask<Void, Void, String> {
    /** Document launcher to handle our file pick. */
    private DocumentLauncher owner;

    /** Last result request. */
    private final int requestCode;

    /** Data to read. */
    private final Uri uri;

    /** Content resolver. */
    private final ContentResolver resolver;

    /** Intent passed to this object; null if the stream couldn't be read. */
    private Intent intent;

    /**
     * Constructor.
     *
     * @param owner           Document launcher to handle our file pick.
     * @param uri             Data to read.
     * @param resolver        Content resolver.
     * @param requestCode     Request code to pass on to {@link DocumentLauncher#openWithBestApp}
     */
    StreamTypeLoader(DocumentLauncher owner, Uri uri, ContentResolver resolver, int requestCode) {
        this.owner = owner;
        this.uri = uri;
        this.resolver = resolver;
        this.requestCode = requestCode;
        // This is the activity's own intent, not a copy, so the type and flags set in loadType are
        // seen by every later getIntent() call.
        this.intent = owner.activity.getIntent();
    }

    @Override
    protected String doInBackground(Void... unused) {
        return loadType();
    }

    /**
     * Loads the mime type for the given stream, sets the intent type.
     *
     * @return Resolved mime type.
     */
    private String loadType() {
        String type = null;
        try {
            // Resolve the best known type for the stream.
            type = android.support.v4.content.a.a(uri, intent.getType(), resolver);
            // Runs on the background thread because resolving the type can read the stream.
            intent.setDataAndType(uri, type);
            // setFlags replaces all flags with the read grant alone; addGrantFlags later ORs
            // further grants onto it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String typeString = String.valueOf(type);
            Logger2.debug((typeString.length() != 0) ? "startOfficeOrHomeActivity type=".concat(typeString) :
                "startOfficeOrHomeActivity type=");
        } catch (FileNotFoundException exc) {
            // A stream that cannot be opened leaves the type null and clears the intent, so
            // openWithBestApp shows "not found" and finishes.
            Logger2.error(String.format("Failed to read stream [%s].", uri), exc);
            intent = null;
        }

        owner.dismissProgress();

        return type;
    }

    @Override
    protected void onPostExecute(String mimetype) {
        // Runs on the main thread with the result of loadType.
        owner.openWithBestApp(requestCode, intent, mimetype, uri);
        // Cleared after the launch, so a later cancel() leaves the finished task alone.
        owner.loadTask = null;
    }
}
