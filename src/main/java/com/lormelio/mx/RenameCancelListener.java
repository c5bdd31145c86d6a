/*
 * View click listener for the rename screen's Cancel button. It sets RESULT_CANCELED, logs a test
 * marker and finishes, so the caller sees that no rename took place.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.view.View;

import com.qo.logger.Logger2;

/**
 * Cancel button's click listener.
 */
final class RenameCancelListener implements View.OnClickListener {
    private RenameActivity activity;


    RenameCancelListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        Logger2.verbose("TESTPOINT: rename canceled");
        activity.finish();
    }
}
