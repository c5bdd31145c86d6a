/*
 * Declares a final FofiBase subclass whose constructor passes fixed arguments.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultCodecEntry extends FofiBase {

    public DefaultCodecEntry() {
        super("", 25224);
    }

}
