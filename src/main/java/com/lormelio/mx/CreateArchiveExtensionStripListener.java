/*
 * Dialog button handler that creates the archive under the entered name with its trailing
 * extension cut off.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveExtensionStripListener implements
DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;
    private String fileName;
    private String extension;

    CreateArchiveExtensionStripListener(CreateArchiveActivity activity,
        String fileName, String extension) {
        this.activity = activity;
        this.fileName = fileName;
        this.extension = extension;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The search ignores case only if extension is lower case; e.g. "Photos.ZIP" with "zip"
        // finds ".zip" at 6 and gives "Photos" in its original casing. A name without the
        // extension gives -1, and substring throws.
        final int extensionIndex = fileName.toLowerCase().lastIndexOf(
            "." + extension);
        final String path = fileName.substring(0, extensionIndex);

        activity.createArchive(path);

    }

}
