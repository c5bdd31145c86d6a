/*
 * Passes the typed note to the dialog's callback on OK, skipping unchanged text unless alwaysSave
 * is set.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class NoteOkListener implements DialogInterface.OnClickListener
{
    private NoteDialog dialog;

    NoteOkListener(NoteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String newText = this.dialog.editText.getText().toString();

        // A null initialText never equals the typed text, so a new note is saved even when it is
        // left empty.
        if (this.dialog.callback != null &&
                (this.dialog.alwaysSave || !newText.equals(this.dialog.initialText)))
        {
            this.dialog.callback.onNoteSaved(newText);
        }
    }
}
