/*
 * Dialog button listener that renames by cutting the name at the last occurrence of the old
 * extension and appending the new extension in its place.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * User wants to replace the extension with the proposed in the new name.
 */
final class RenameReplaceExtensionListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;
    private String extension;
    private String newExtension;


    RenameReplaceExtensionListener(RenameActivity activity, String name, String extension,
                                   String newExtension) {
        this.activity = activity;
        this.name = name;
        this.extension = extension;
        this.newExtension = newExtension;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String lowerCase = name.toLowerCase();
        String newNameWithoutExtension;
        // The match has no leading dot, so the dot is kept. For example, "notes.TXT" with
        // extension "txt" and newExtension "md" gives pos 6, then "notes.", then "notes.md". The
        // extension must be lower case to match.
        int pos = lowerCase.lastIndexOf(extension);
        newNameWithoutExtension = name.substring(0, pos);
        activity.doMove(new StringBuilder().append(newNameWithoutExtension).append(newExtension).toString());
    }
}
