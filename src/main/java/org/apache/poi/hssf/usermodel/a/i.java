/*
 * Same reads as d: shorts L and M and flags J and K come from the inherited record b cast to
 * record.l, so a record of another type throws ClassCastException.
 */
package org.apache.poi.hssf.usermodel.a;

public final class i extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.i {

    public i(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

    @Override
    public final short L() {
        return ((org.apache.poi.hssf.record.l) b).a();
    }

    @Override
    public final short M() {
        return ((org.apache.poi.hssf.record.l) b).b();
    }

    @Override
    public final boolean J() {
        return ((org.apache.poi.hssf.record.l) b).f();
    }

    @Override
    public final boolean K() {
        return ((org.apache.poi.hssf.record.l) b).g();
    }
}
