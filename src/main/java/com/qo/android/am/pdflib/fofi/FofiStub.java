/*
 * Final FofiBase subclass that only fixes the superclass constructor arguments.
 */
package com.qo.android.am.pdflib.fofi;

public final class FofiStub extends FofiBase {

    /**
     * Takes no parameters, so every instance passes identical values to FofiBase.
     */
    public FofiStub() {
        super("", 27072);
    }
}
