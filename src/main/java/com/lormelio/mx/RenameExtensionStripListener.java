/*
 * Dialog button listener that renames to the given name with its trailing extension cut off.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * User strips the extension of the filename.
 */
final class RenameExtensionStripListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;
    private String extension;


    RenameExtensionStripListener(RenameActivity activity, String name, String extension) {
        this.activity = activity;
        this.name = name;
        this.extension = extension;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String lowerCase = name.toLowerCase();
        String extensionWithDot = "." + extension;

        // The search is case-insensitive only if extension is lower case. For example,
        // "Report.PDF" with extension "pdf" finds ".pdf" at index 6, which gives "Report". If the
        // extension is absent, pos is -1 and substring throws.
        int pos = lowerCase.lastIndexOf(extensionWithDot);
        String newName = name.substring(0, pos);

        activity.doMove(newName);
    }
}
