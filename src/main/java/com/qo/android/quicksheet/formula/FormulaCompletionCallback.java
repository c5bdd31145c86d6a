package com.qo.android.quicksheet.formula;

/**
 * Invoked when the incorrect function name dialog is dismissed.
 */
public interface FormulaCompletionCallback
{
    /**
     * Run each time the dialog from showIncorrectNameDialogThen is dismissed.
     */
    void onComplete();
}
