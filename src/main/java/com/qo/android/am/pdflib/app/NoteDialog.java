/*
 * Edits a note in an alert dialog whose single text field starts with the given text and the
 * cursor at its end. The OK button goes to NoteOkListener, which reads this dialog's
 * package-visible fields to decide whether to call the callback, and Cancel goes to
 * NoteCancelListener. After show, ShowKeyboardTask is posted to focus the field and open the soft
 * keyboard 100 ms later.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qo.android.resource.ResourceHelper;

public final class NoteDialog extends AlertDialog
{
    EditText editText;
    String initialText;
    /**
     * When true, OK saves even if the text is unchanged.
     */
    boolean alwaysSave;
    NoteCallback callback;

    protected NoteDialog(Context context, String text, boolean alwaysSave, NoteCallback callback)
    {
        super(context);
        initialText = text;
        this.alwaysSave = alwaysSave;
        this.callback = callback;

        setTitle(ResourceHelper.getString("cer_misc_note"));

        editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        if (initialText != null)
        {
            editText.setText(initialText);
            // The cursor is placed after the last character so typing appends.
            editText.setSelection(editText.getText().length());
        }

        setView(editText, 8, 8, 8, 8);

        Resources res = context.getResources();
        setButton(DialogInterface.BUTTON_POSITIVE, res.getString(ResourceHelper.getString("cer_misc_ok")), new NoteOkListener(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(ResourceHelper.getString("cer_misc_cancel")), new NoteCancelListener(this));
    }

    @Override
    public final void show()
    {
        super.show();

        // The keyboard task is posted only after the dialog is shown, so the field is in a visible
        // window when it asks for focus.
        if (editText != null)
            editText.postDelayed(new ShowKeyboardTask(this), 100L);
    }
}
