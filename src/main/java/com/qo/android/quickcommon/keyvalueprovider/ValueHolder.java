/*
 * Mutable holder for one string, which reads "value" until setValue replaces it, null included.
 */
package com.qo.android.quickcommon.keyvalueprovider;

public final class ValueHolder
{
    private String value = "value";

    public ValueHolder()
    {
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(final String newValue)
    {
        this.value = newValue;
    }
}
