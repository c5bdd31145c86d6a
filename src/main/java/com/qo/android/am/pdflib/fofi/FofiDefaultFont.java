/*
 * Final FofiBase subclass whose only constructor supplies fixed arguments.
 */
package com.qo.android.am.pdflib.fofi;

public final class FofiDefaultFont extends FofiBase {
    public FofiDefaultFont() {
        // Every instance passes these same constant arguments to FofiBase.
        super("", 41080);
    }

}
