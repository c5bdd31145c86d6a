/*
 * Reads a destination URI and a list of file URIs from its intent and starts saving them through
 * SaveActivityController, beginning with the first file. A missing destination or an empty file
 * list ends the activity at once, before any controller is made. getEngine gives the controller
 * the application's file operation manager.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Logger2;
import com.lormelio.mx.engine.FileOperationManager;

/**
 * Saves the files the activity was created with to the given destination.
 */
public class SaveActivity extends Activity {

    Uri destination;
    Uri[] files;
    /**
     * Starts at 0, the index of the file handed to the first startSave call.
     */
    int fileIndex = 0;

    static FileOperationManager getEngine(SaveActivity activity) {
        return MxApplication2.getInstance3().getEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destination = null;
        String destString = getIntent().getStringExtra("destination");
        if (destString == null) {
            Logger2.error("Must pass destination URI in String extra destination");
            finish();
            return;
        } else {
            destination = Uri.parse(destString);

            files = null;
            String[] fileArray = getIntent().getStringArrayExtra("files");
            // The check on a non-empty array is what makes files[0] valid further down.
            if (fileArray == null || fileArray.length == 0) {
                Logger2.error("Must pass non-empty array of URIs in String[] extra files");
                finish();
                return;
            } else {
                files = new Uri[fileArray.length];
                for (int i = 0; i < fileArray.length; i++) {
                    files[i] = Uri.parse(fileArray[i]);
                    // A bare path such as /sdcard/a.txt parses with no scheme, so file is added to
                    // make it a file Uri.
                    if (files[i].getScheme() == null) {
                        files[i] = files[i].buildUpon().scheme("file").build();
                    }
                }
            }
        }

        final SaveActivityController controller = new SaveActivityController(this);
        controller.startSave(files[0], false);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
