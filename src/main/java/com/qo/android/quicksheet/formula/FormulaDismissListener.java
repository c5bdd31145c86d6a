/*
 * Runs the callback held in FormulaValidator.pendingCallback when the dialog closes, reading it at
 * dismissal rather than at creation.
 */
package com.qo.android.quicksheet.formula;

import android.content.DialogInterface;

final class FormulaDismissListener implements DialogInterface.OnDismissListener
{
    private FormulaCompletionCallback callback;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        callback = FormulaValidator.pendingCallback;
        callback.onComplete();
    }
}
