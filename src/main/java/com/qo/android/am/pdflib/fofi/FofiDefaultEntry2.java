/*
 * Builds a FofiBase preset with an empty string and the number 21344, adding no behaviour of its
 * own.
 */
package com.qo.android.am.pdflib.fofi;

public final class FofiDefaultEntry2 extends FofiBase {

    public FofiDefaultEntry2() {
        super("", 21344);
    }

}
