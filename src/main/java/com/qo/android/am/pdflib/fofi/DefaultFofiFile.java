/*
 * Fixed-argument FofiBase subclass; every instance passes identical constructor values upward.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultFofiFile extends FofiBase {

    public DefaultFofiFile() {
        super("", 0x6278);
    }
}
