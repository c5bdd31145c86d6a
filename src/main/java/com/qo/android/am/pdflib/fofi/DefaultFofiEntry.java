/*
 * Final FofiBase subclass whose only addition is a no-argument constructor with fixed arguments.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultFofiEntry
    extends FofiBase
{
    public DefaultFofiEntry()
    {
        super("", 36580);
    }
}
