/*
 * Dialog button handler that creates the archive under a name that carries a suffix in place of
 * the extension.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveSuffixListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;
    private String fileName;
    private String extension;
    private String suffix;

    CreateArchiveSuffixListener(CreateArchiveActivity activity,
        String fileName, String extension, String suffix) {
        this.activity = activity;
        this.fileName = fileName;
        this.extension = extension;
        this.suffix = suffix;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Finds extension in the lowercased name, cuts there and appends suffix; e.g. "Notes.zip",
        // ".zip" and "_2" give index 5 and the path "Notes_2". A missing extension gives -1, and
        // substring throws.
        final int extensionIndex = fileName.toLowerCase().lastIndexOf(
            extension);
        final String path = fileName.substring(0, extensionIndex)
        + suffix;

        activity.createArchive(path);
    }

}
