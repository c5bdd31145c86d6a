/*
 * Focuses the note dialog's text field and asks the input method manager to show the soft keyboard
 * for it; NoteDialog.show posts it 100 ms after the dialog appears.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable
{
    private NoteDialog dialog;

    ShowKeyboardTask(NoteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        this.dialog.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.dialog.editText, 0);
    }
}
