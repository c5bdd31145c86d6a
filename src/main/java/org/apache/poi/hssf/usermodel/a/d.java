/*
 * Chart view whose shorts L and M and flags J and K are read from the inherited record b cast to
 * record.l, so any other record type throws ClassCastException.
 */
package org.apache.poi.hssf.usermodel.a;

public final class d extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.d {

    public d(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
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
