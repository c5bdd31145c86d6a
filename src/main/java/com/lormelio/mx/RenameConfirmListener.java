package com.lormelio.mx;

import android.view.View;

/**
 * Click listener that renames to the entered name.
 */
final class RenameConfirmListener implements View.OnClickListener {
    private RenameActivity activity;


    RenameConfirmListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The name is used exactly as typed, without trimming.
        String newName = activity.nameField.getText().toString();

        // Only files go through handleMove. Directories skip it and are moved directly.
        if (activity.file.isDirectory()) {
            // Rename immediately (don't ask).
            activity.doMove(newName);
        } else {
            RenameActivity.confirmRename(activity, newName);
        }
    }
}
