/*
 * View click handler that abandons archive creation: it reports RESULT_CANCELED, closes the
 * activity's dialog first, and then finishes the activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.view.View;

final class CreateArchiveCloseListener implements View.OnClickListener {

    private CreateArchiveActivity activity;

    CreateArchiveCloseListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.setResult(Activity.RESULT_CANCELED);
        activity.dialog.dismiss();
        activity.finish();

    }

}
