/*
 * Supplies fixed FofiBase constructor arguments, so callers can construct it without any.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultFofi extends FofiBase {
    public DefaultFofi() {
        super("", 25872);
    }
}
