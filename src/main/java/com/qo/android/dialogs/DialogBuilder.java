/*
 * Fluent contract for assembling a dialog. Each with* call returns the builder for chaining, and
 * build produces the configured Dialog. The *Res variants take resource ids, and the others take
 * literal text.
 */
package com.qo.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public interface DialogBuilder {
    DialogBuilder withMessageRes(int res);

    DialogBuilder withMessage(CharSequence message);

    DialogBuilder withPositiveButton(int res, DialogInterface.OnClickListener listener);

    DialogBuilder withNegativeButton(int res, DialogInterface.OnClickListener listener);

    Dialog build();

    DialogBuilder withView(View view);

    DialogBuilder withTitle(String message);

    DialogBuilder withTitleRes(int res);

    DialogBuilder withKeyListener(DialogInterface.OnKeyListener listener);

    DialogBuilder withItems(String[] items, DialogInterface.OnClickListener listener);
}
