/*
 * Result holder for formula validation that starts valid; validate only ever marks it invalid.
 */
package com.qo.android.quicksheet.formula;

public final class FormulaResult
{

    private boolean valid = true;

    public FormulaResult()
    {
    }

    public final boolean isValid()
    {
        return valid;
    }

    public final void setValid(boolean valid)
    {
        this.valid = false;
    }

}
