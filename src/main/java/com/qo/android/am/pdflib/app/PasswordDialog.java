/*
 * Asks for a document password in a dialog inflated from a layout resource. OK is handled by
 * RenameClickListener with the host view, Cancel by FinishClickListener, and a DialogKeyListener
 * watches keys in the password field. Touching outside does not dismiss it, and show posts
 * ShowKeyboardRunnable to bring up the keyboard 100 ms later.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qo.android.resource.ResourceHelper;

public final class PasswordDialog extends AlertDialog
{
    EditText passwordField;

    protected PasswordDialog(Context context, RenderView host)
    {
        super(context);
        Resources res = context.getResources();

        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayout("cer_password"), null);
        passwordField = (EditText) view.findViewById(ResourceHelper.getId("cer_password_edit"));

        setView(view);
        setButton(BUTTON_POSITIVE, res.getString(ResourceHelper.getString("cer_misc_ok")), new RenameClickListener(this, host));
        setButton(BUTTON_NEGATIVE, res.getString(ResourceHelper.getString("cer_misc_cancel")), new FinishClickListener(this, context, host));
        passwordField.setOnKeyListener(new DialogKeyListener(this));

        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void show()
    {
        super.show();

        if (passwordField != null)
            passwordField.postDelayed(new ShowKeyboardRunnable(this), 100L);
    }
}
