package org.apache.poi.hssf.record.formula;

/** A defined name used in a formula. */
public final class J extends NamePtg {

    public J(String name) {
        super(name);
    }
}
