/*
 * Non-final chart view, extended by e, that reads seven values (one flag, five ints and one
 * double) from the inherited record b cast to record.q. It reads Q from the parent's a() cast to
 * bw.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.bw;

public class n extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.r {

    private final bw e;

    public n(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
        // Cast once at construction: a non-bw value from parent.a() throws here, while null is
        // kept and makes Q return 0.
        this.e = (bw) parent.a();
    }

    @Override
    public final boolean J() {
        return ((org.apache.poi.hssf.record.q) b).b();
    }

    @Override
    public final int K() {
        return ((org.apache.poi.hssf.record.q) b).e();
    }

    @Override
    public final int L() {
        return ((org.apache.poi.hssf.record.q) b).f();
    }

    @Override
    public final int M() {
        return ((org.apache.poi.hssf.record.q) b).g();
    }

    @Override
    public final int N() {
        return ((org.apache.poi.hssf.record.q) b).h();
    }

    @Override
    public final int O() {
        return ((org.apache.poi.hssf.record.q) b).i();
    }

    @Override
    public final double P() {
        return ((org.apache.poi.hssf.record.q) b).j();
    }

    @Override
    public final int Q() {
        int result = 0;
        if (e != null) {
            result = (int) e.b();
        }
        return result;
    }
}
