/*
 * Negative-button handler for the delete-sheet prompt; it only dismisses the dialog and ignores
 * the close handler it is given.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener
{
    CancelDeleteListener(TabCloseClickListener closeHandler)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // on cancel, just dismiss
        dialog.dismiss();
    }
}
