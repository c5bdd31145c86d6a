package org.apache.poi.hssf.record.formula;

/** A name of another workbook or an add-in used in a formula. */
public final class K extends NamePtg {

    public K(String name) {
        super(name);
    }
}
