/*
 * Click handler that closes whichever dialog delivered the click, whatever button was pressed.
 */
package com.qo.android.quickword;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
