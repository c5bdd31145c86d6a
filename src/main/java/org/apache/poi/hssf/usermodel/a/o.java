/*
 * Mutable holder of four double positions, a frame and a line format; the setters store them and
 * the getters return them, with the doubles narrowed to float.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.LineFormatRecord;
import org.apache.poi.hssf.record.b_2;

public final class o implements org.apache.poi.ssf.a.s {

    private double c;
    private double d;
    private double e;
    private double f;
    private b_2 a;
    private LineFormatRecord b;

    @Override
    public final org.apache.poi.ssf.a.b a() {
        return a;
    }

    public final org.apache.poi.ssf.a.o b() {
        return b;
    }

    @Override
    public final float c() {
        // Narrowing to float can lose precision: a stored 0.1 reads back as 0.1f, about
        // 0.10000000149.
        return (float) c;
    }

    @Override
    public final float d() {
        return (float) d;
    }

    @Override
    public final float e() {
        return (float) e;
    }

    @Override
    public final float f() {
        return (float) f;
    }

    public final void a(b_2 frame) {
        this.a = frame;
    }

    public final void a(LineFormatRecord sourceRecord) {
        this.b = sourceRecord;
    }

    /**
     * The overloads of a differ only by parameter type, so an int argument picks a(double) because
     * an int widens to double.
     */
    public final void a(double left) {
        this.c = left;
    }

    public final void b(double top) {
        this.d = top;
    }

    public final void c(double right) {
        this.e = right;
    }

    public final void d(double bottom) {
        this.f = bottom;
    }

}
