/*
 * Cancels the owning NoteDialog from its negative button, so the note callback is not called.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class NoteCancelListener implements DialogInterface.OnClickListener
{
    private NoteDialog dialog;

    NoteCancelListener(NoteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Uses the stored NoteDialog, not the DialogInterface argument.
        this.dialog.cancel();
    }
}
