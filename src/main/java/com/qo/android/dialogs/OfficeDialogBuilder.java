/*
 * The platform AlertDialog builder adapted to the DialogBuilder interface. Every dialog starts
 * with the app name as its title and with the Search key blocked. Each with* call maps to the
 * matching AlertDialog.Builder setter and returns this for chaining. build creates the dialog and
 * stops taps outside it from cancelling it.
 */
package com.qo.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lormelio.android.R;

public final class OfficeDialogBuilder extends AlertDialog.Builder implements DialogBuilder {

    public OfficeDialogBuilder(Context context) {
        super(context);

        // Default title, which withTitle or withTitleRes overrides.
        super.setTitle(R.string.app_name1);

        // Make sure search key is always blocked
        setOnKeyListener(SearchKeyBlocker.INSTANCE);
    }

    public DialogBuilder withMessageRes(int res) {
        super.setMessage(res);
        return this;
    }

    public DialogBuilder withMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder withPositiveButton(int res, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(res, listener);
        return this;
    }

    public DialogBuilder withNegativeButton(int res, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(res, listener);
        return this;
    }

    public Dialog build() {
        Dialog dialog = super.create();
        // Without this call, a tap outside the dialog would cancel it and fire cancel listeners,
        // such as the one that reverts results.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public DialogBuilder withView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public DialogBuilder withTitle(String message) {
        super.setTitle(message);
        return this;
    }

    @Override
    public DialogBuilder withTitleRes(int res) {
        super.setTitle(res);
        return this;
    }

    @Override
    public DialogBuilder withItems(String[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public DialogBuilder withKeyListener(DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;
    }

    /**
     * This method is not part of DialogBuilder, so only callers holding the concrete type can use
     * it. A checkedItem of -1 selects nothing.
     */
    public DialogBuilder withSingleChoiceItems(
            String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }
}
