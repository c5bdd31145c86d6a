/*
 * Confirm-button handler that starts folder creation in the engine and shows a progress dialog
 * while it runs.
 */
package com.lormelio.mx;

import android.view.View;
import android.widget.TextView;

final class CreateFolderConfirmListener implements View.OnClickListener {

    private CreateFolderActivity activity;
    private TextView nameView;

    CreateFolderConfirmListener(CreateFolderActivity activity,
        TextView nameView) {
        this.activity = activity;
        this.nameView = nameView;
    }

    @Override
    public final void onClick(View v) {

        // The null check blocks repeat taps: once a progress dialog exists, further clicks start
        // no second request.
        if (activity.progressDialog == null) {
            activity.progressDialog = CreateFolderActivity.createProgressDialog(activity);

            // Surrounding whitespace is trimmed, so "  docs " becomes "docs"; the activity itself
            // is passed as the engine's callback.
            final String folderName = nameView.getText().toString().trim();

            MxApplication2.getInstance3().getEngine().createFolder(
                activity.parentFolderUri, folderName, activity);

            activity.progressDialog.show();

        }
    }

}
