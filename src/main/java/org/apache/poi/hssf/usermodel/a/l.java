/*
 * Chart view whose J and K flags are the b() and e() of the inherited record b, cast to
 * LineRecord.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.LineRecord;

/**
 * Both flags read a LineRecord; any other type throws ClassCastException.
 */
public final class l extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.n {

    public l(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

    @Override
    public final boolean J() {
        return ((LineRecord) b).b();
    }

    @Override
    public final boolean K() {
        return ((LineRecord) b).e();
    }
}
