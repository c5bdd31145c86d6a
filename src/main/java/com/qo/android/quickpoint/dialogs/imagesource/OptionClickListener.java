/*
 * Handles a tap in the picture-source list by matching the tapped label against the storage label,
 * not by its position.
 */
package com.qo.android.quickpoint.dialogs.imagesource;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;
import com.lormelio.android.R;

/** Determines results of selection. */
final class OptionClickListener implements DialogInterface.OnClickListener {

    /** Owner. */
    private InsertPictureDialog owner;

    /** All options. */
    private String[] options;

    /** Owner activity. */
    private Quickpoint activity;

    /**
     * @param owner Owner.
     * @param options All options.
     * @param activity Owner activity.
     */
    OptionClickListener(InsertPictureDialog owner, String[] options, Quickpoint activity) {
        this.owner = owner;
        this.options = options;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedIndex) {
        // Any label other than the storage text, such as the camera entry, starts the asynchronous
        // paste path.
        if (options[selectedIndex].equals(activity.getString(R.string.insert_from_storage))) {
            activity.launchImagePicker();
        } else {
            activity.startAsyncPaste();
        }
        // Dismissed after either action, so the list closes.
        owner.dialog.dismiss();
    }
}
