/*
 * Chart view that reads J from the record b cast to bx, K from the parent's a() cast to bw, and L
 * from bx with a default of 10.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.bw;
import org.apache.poi.hssf.record.bx;

public final class j extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.j {

    private final bw e;

    public j(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
        // A null from parent.a() is accepted and makes K return 0; any other value that is not a
        // bw throws ClassCastException here.
        this.e = (bw) parent.a();
    }

    @Override
    public final short J() {
        return ((bx) b).b();
    }

    @Override
    public final int K() {
        int result = 0;
        if (e != null) {
            result = (int) e.b();
        }
        return result;
    }
    
    @Override
    public final int L() {
        int result = 10;
        if (b != null && b instanceof bx) {
            result = (int) ((bx) b).e();
        }
        return result;
    }

}
