/*
 * Cancel-button handler for the folder-creation screen: it reports RESULT_CANCELED to the caller
 * and finishes the activity without contacting the engine.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.view.View;

final class CreateFolderCancelListener implements View.OnClickListener {

    private CreateFolderActivity activity;

    CreateFolderCancelListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
