/*
 * A final FofiBase subclass whose constructor passes the base an empty string and 45088.
 */
package com.qo.android.am.pdflib.fofi;

public final class FofiDefault extends FofiBase
{
    public FofiDefault()
    {
        super("", 45088);
    }
} // FofiDefault
