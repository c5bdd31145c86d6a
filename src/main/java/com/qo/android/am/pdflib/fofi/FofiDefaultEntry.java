/*
 * Final FofiBase subclass whose constructor passes an empty string and 0x5C28 upward.
 */
package com.qo.android.am.pdflib.fofi;

public final class FofiDefaultEntry extends FofiBase {

    public FofiDefaultEntry() {
        super("", 0x5C28);
    }
}
