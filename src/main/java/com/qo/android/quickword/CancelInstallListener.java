/*
 * Closes the shared install prompt in TtsSpeaker.ttsDialog, not the dialog passed to onClick.
 */
package com.qo.android.quickword;

import android.content.DialogInterface;

final class CancelInstallListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TtsSpeaker.ttsDialog.dismiss();
    }
}
