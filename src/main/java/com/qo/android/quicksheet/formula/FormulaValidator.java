/*
 * Checks formula text with the parser and shows the incorrect function name dialog. validate gives
 * a valid FormulaResult unless the text starts with "=", is longer than "=" alone, and either
 * equals "=sum()" in any case or makes the parser throw a name or parse exception.
 * showIncorrectNameDialogThen stores its callback in the static pendingCallback, which
 * FormulaDismissListener runs on dismissal.
 */
package com.qo.android.quicksheet.formula;

import com.qo.android.dialogs.OkDialog;
import com.qo.android.quickcommon.OfficeActivity;
import com.lormelio.android.R;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ssf.p;

/**
 * This class is made for formula validation
 * 
 */
public final class FormulaValidator
{
    static FormulaCompletionCallback pendingCallback;

    public static FormulaResult validate(final String formula, final p formulaFactory)
    {
        FormulaResult result = new FormulaResult();
        // Null input, text without a leading "=" and a bare "=" skip every check and come back
        // valid.
        if (formula != null && formulaFactory != null && !((formula.length() > 0) && !formula.startsWith("="))
                && !(formula.length() == 1 && formula.equals("=")))
        {
            if (formula.equalsIgnoreCase("=sum()"))
            {
                result.setValid(false);
            }
            else
            {
                try
                {
                    if (formula.length() > 0)
                    {
                        android.support.v4.content.a.a(formula.substring(1), formulaFactory);
                    }
                }
                catch (Throwable t)
                {
                    // Any other throwable is swallowed and leaves the result valid.
                    if (t instanceof FormulaParser.FormulaNameParseException
                            || t instanceof FormulaParser.FormulaParseException)
                    {
                        result.setValid(false);
                    }
                }
            }
        }
        return result;
    }

    public static void showIncorrectNameDialog(OfficeActivity activity)
    {
        OkDialog d = OkDialog.create(activity, activity.getString(R.string.incorrect_fn_name), new DefaultDialogCallback());
        d.preventCancel();
        d.show();
    }

    public static void showIncorrectNameDialogThen(OfficeActivity activity, FormulaCompletionCallback callback)
    {
        // Static and shared, so a second call before dismissal replaces the first callback.
        pendingCallback = callback;
        OkDialog d = OkDialog.create(activity, activity.getString(R.string.incorrect_fn_name), new EmptyDialogCallback());
        d.preventCancel();
        d.show();
        d.setDismissListener(new FormulaDismissListener());
    }
}
