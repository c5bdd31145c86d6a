/*
 * Title text plus a first and a last row, all settable. The rows start at -1 and are read back as
 * doubles, so an unset row reads -1.0.
 */
package org.apache.poi.hssf.usermodel.a;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ssf.a.u;

public final class g implements org.apache.poi.ssf.a.h {

    private final org.apache.poi.hssf.usermodel.g d;
    private String a;
    private int b = -1;
    private int c = -1;

    public g(org.apache.poi.hssf.usermodel.g parent) {
        this.d = parent;
    }

    // Falls back to the single entry's own text when no text is set
    @Override
    public final String getText() {
        String result = this.a;
        if ((a == null || "".equals(a)) && d.e().size() == 1) {
            // Each entry of d.e() must be a u, or this cast throws ClassCastException.
            result = ((u) d.e().get(0)).c();
        }
        return result;
    }

    public final void a(String text) {
        this.a = text;
    }

    public final double b() {
        return b;
    }

    public final void a(int firstRow) {
        this.b = firstRow;
    }

    public final double c() {
        return c;
    }

    public final void b(int lastRow) {
        this.c = lastRow;
    }

    @Override
    public final boolean hasText() {
        // Goes through getText, so the fallback text also counts as text.
        return getText() != null && !"".equals(getText());
    }

    @Override
    public final ArrayList<CellReference> getSourceCells() {
        // Always null, so callers must check before iterating.
        return null;
    }

}
