/*
 * Defines a final FofiBase subclass whose only setup passes fixed constants to the base
 * constructor.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultPdfFont extends FofiBase
{
    public DefaultPdfFont()
    {
        super("", 27104);
    }
}
