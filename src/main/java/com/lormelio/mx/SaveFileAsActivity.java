/*
 * Receives a save-as request, checks its source, destination and name extras, and passes the name
 * to a SaveFileAsController, which runs the save and later sets this activity's result. Missing
 * inputs are logged and the activity finishes without starting anything. The static start helper
 * builds the matching request. onResume redisplays whichever error dialog the callback stored in
 * the dialog field.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Logger2;

/**
 * The fields are package-private so the controller and its callbacks can read sourceUri, mimeType
 * and savedSize and can store the current error dialog.
 */
public class SaveFileAsActivity extends Activity {

    /** Uri of the source file */
    Uri sourceUri = null;

    /** The destination URI */
    Uri destinationUri = null;

    /** The name this file*/
    private String fileName;

    /** The destination MimeType*/
    String mimeType;

    /** Size of the saved file */
    long savedSize = 0;

    /** The dialog currently shown */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Extract inputs.
        sourceUri = null;
        String sourceUriString = getIntent().getStringExtra("com.lormelio.android.SourceUri");
        // finish() alone does not stop onCreate, so the return is needed to keep the save from
        // starting without a source.
        if (sourceUriString == null || sourceUriString.length() == 0) {
            Logger2.error("Must pass non-empty URI to file in String extra com.lormelio.android.SourceUri");
            finish();
            return;
        } else {
            sourceUri = Uri.parse(sourceUriString);
            // A bare path such as /sdcard/a.doc has no scheme and is given the file scheme, so it
            // is read as a local file.
            if (sourceUri.getScheme() == null) {
                sourceUri = sourceUri.buildUpon().scheme("file").build();
            }

            destinationUri = null;
            String destinationUriString = getIntent().getStringExtra("com.lormelio.android.DestinationUri");
            // Unlike the source, an empty destination string passes this check; only null is
            // rejected.
            if (destinationUriString == null) {
                Logger2.error("Must pass destination URI in String extra com.lormelio.android.DestinationUri");
                finish();
                return;
            } else {
                destinationUri = Uri.parse(destinationUriString);
                fileName = getIntent().getStringExtra("com.lormelio.android.NameForSaveFileAs");
                if (fileName == null) {
                    Logger2.error("Must pass file name in String extra com.lormelio.android.NameForSaveFileAs");
                    finish();
                    return;
                } else {
                    // The MIME type is not checked here and may be null.
                    mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
                }
            }
        }

        // Do the task.
        new SaveFileAsController(this).save(fileName);
    }

    /**
     * Saves the file at sourceUri as name in folder. The cookie and the original file travel with
     * the request. The result comes back to activity with request code 12.
     */
    public static void start(Activity activity, Uri folder, String sourceUri, String name, String mimeType,
            int cookie, Uri originalFileUri) {
        // The source is passed as the given string, while the folder is converted with toString.
        // String.valueOf turns a null originalFileUri into the text "null" rather than leaving the
        // extra out. Request code 12 is the code the caller's onActivityResult receives.
        Intent intent = new Intent(activity, SaveFileAsActivity.class);
        intent.putExtra("com.lormelio.android.SourceUri", sourceUri);
        intent.putExtra("com.lormelio.android.DestinationUri", folder.toString());
        intent.putExtra("com.lormelio.android.NameForSaveFileAs", name);
        intent.putExtra("com.lormelio.android.DestinationMimeType", mimeType);
        intent.putExtra("com.lormelio.mx.cookie", cookie);
        intent.putExtra("com.lormelio.android.OriginalFileUri", String.valueOf(originalFileUri));
        activity.startActivityForResult(intent, 12);
    }

    public final String getFileName() {
        return fileName;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onResume() {
        // Dismissing and then showing again puts the stored error dialog back on screen when the
        // activity returns to the foreground. An exception from either call is ignored, so
        // super.onResume is still reached.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // Ignored.
            }
            try {
                dialog.show();
            } catch (Exception e) {
                // Ignored.
            }
        }
        super.onResume();
    }

}
