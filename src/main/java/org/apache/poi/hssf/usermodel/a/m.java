/*
 * Works like j without L: J reads b() of the bx record, and K gives the int value of the parent's
 * bw b(), or 0 when the parent's a() returned null.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.bw;
import org.apache.poi.hssf.record.bx;

public final class m extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.q {

    private final bw e;

    public m(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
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

}
