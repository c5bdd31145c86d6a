/*
 * Holds one line format, one value range, one tick record, a title and a visible flag. Each is
 * stored by an overloaded a(...) setter and read back through the interface methods, and any part
 * not set stays null.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.LineFormatRecord;
import org.apache.poi.hssf.record.ValueRangeRecord;
import org.apache.poi.hssf.record.TickRecord;
import org.apache.poi.ssf.a.w;

public final class c implements org.apache.poi.ssf.a.c {

    private boolean e;
    private LineFormatRecord a;
    private ValueRangeRecord b;
    private TickRecord c;
    private g d;

    @Override
    public final boolean a() {
        return a != null;
    }

    public final void a(LineFormatRecord seriesRecord) {
        this.a = seriesRecord;
    }

    @Override
    public final w getValueRange() {
        return b;
    }

    public final void a(ValueRangeRecord ser) {
        this.b = ser;
    }

    public final void a(TickRecord label) {
        this.c = label;
    }

    public final void a(g title) {
        this.d = title;
    }

    @Override
    public final org.apache.poi.ssf.a.h getTitle() {
        return d;
    }

    @Override
    public final boolean hasTitle() {
        // A title whose text is null or empty counts as absent; getText may fall back to the text
        // of the parent's single entry.
        return d != null && d.getText() != null
                && !"".equals(d.getText());
    }

    @Override
    public final boolean e() {
        return e;
    }

    @Override
    public final boolean f() {
        // With no TickRecord set the result is true; otherwise it is false only when that record's
        // b() is 0.
        return c == null || c.b() != 0;
    }

    public final void a(boolean visible) {
        this.e = visible;
    }
}
