/*
 * Click handler for the night-mode choice dialog. It saves the chosen mode through
 * PromoDialogTracker.applyNightMode, reports the mode index and the resulting color bundle to an
 * optional ResultReceiver, then dismisses the dialog.
 */
package com.qo.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

final class NightModeClickListener implements DialogInterface.OnClickListener {
    private Context context;
    private ResultReceiver receiver;

    NightModeClickListener(Context context, ResultReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int modeId) {
        // Runs before the receiver check, so the mode is stored even when there is no receiver.
        Bundle result = PromoDialogTracker.applyNightMode(this.context, modeId);
        if (this.receiver != null) {
            int i = -1;
            // Modes 0 to 2 are passed through as the result code; any other index sends -1.
            switch (modeId) {
                case 0:
                    i = 0;
                    break;
                case 1:
                    i = 1;
                    break;
                case 2:
                    i = 2;
                    break;
            }
            this.receiver.send(i, result);
        }
        dialog.dismiss();
    }

}
