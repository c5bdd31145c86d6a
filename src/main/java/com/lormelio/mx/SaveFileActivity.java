package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.utils.ContentUriUtils;
import com.qo.logger.Logger2;

/**
 * Saves a source file to a destination Uri.
 * <p/>
 * Inputs:
 * <ul>
 * <li>String extra field com.lormelio.android.SourceUri: Uri of the file to save.
 * <li>String extra field com.lormelio.android.DestinationUri: Destination Uri to save to.
 * <li>String extra field com.lormelio.android.DestinationName: Name of the destination file.
 * <li>String extra field com.lormelio.android.DestinationMimeType: MIME type of the destination file.
 * <li>Boolean extra field canWrite: selects how the file is written to the destination.
 * </ul>
 * <p/>
 * Output:
 * <ul>
 * <li>Result: RESULT_OK upon successful completion
 * <li>Data and type: destination Uri and MIME type.
 * <li>String extra field com.lormelio.mx.saveAsName: saved file name.
 * <li>Extra field com.lormelio.mx.savedSize: saved file size in bytes.
 * </ul>
 */
public class SaveFileActivity extends Activity {
    /** Uri of the source file */
    Uri sourceUri;

    String destinationMimeType;
    Uri destinationUri;

    boolean canWrite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extract inputs.
        sourceUri = null;
        String sourceUriString = getIntent().getStringExtra(
                "com.lormelio.android.SourceUri");
        if (sourceUriString == null || sourceUriString.length() == 0) {
            Logger2.error("Must pass non-empty URI to file in String extra com.lormelio.android.SourceUri");
            finish();
        } else {
            sourceUri = Uri.parse(sourceUriString);
            if (sourceUri.getScheme() == null) {
                sourceUri = sourceUri.buildUpon().scheme("file").build();
            }

            String destinationUriString = getIntent().getStringExtra("com.lormelio.android.DestinationUri");
            if (destinationUriString == null || destinationUriString.length() == 0) {
                Logger2.error("Must pass non-empty URI to file in String extra com.lormelio.android.DestinationUri");
                finish();
            } else {
                destinationUri = Uri.parse(destinationUriString);
                Logger2.debug("m_destination0=" + destinationUri);
                if(ContentUriUtils.isContentUri(destinationUri)) {
                    destinationUri = MxContentProvider.fromContentUri(destinationUri);
                    Logger2.debug("m_destination1=" + destinationUri);
                }
                canWrite = getIntent().getBooleanExtra("canWrite", false);
                destinationMimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
            }
        }

        // Do the task.
        new SaveFileController(this).execute();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
