/*
 * Confirm-button handler that reads the name in the activity's editor at click time and passes it,
 * untrimmed, to the activity's static name check.
 */
package com.lormelio.mx;

import android.view.View;

final class CreateArchiveNameListener implements View.OnClickListener {
    private CreateArchiveActivity activity;

    CreateArchiveNameListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        final String newName = activity.fileNameEditor.getText().toString();
        CreateArchiveActivity.confirmNameChange(activity, newName);
    }

}
