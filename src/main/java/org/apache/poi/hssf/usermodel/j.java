/*
 * An anchor given by two corner cells, col1/row1 and col2/row2, plus two flip flags; the record
 * constructor copies the corners from an Escher client anchor, and each setter checks its value
 * before storing it.
 */
package org.apache.poi.hssf.usermodel;

import org.apache.poi.ddf.EscherClientAnchorRecord;

public final class j extends c {
    /**
     * Returned by g() and set by a(boolean); j below is returned by f() and set by b(boolean).
     */
    private boolean i;
    private boolean j;
    short e;
    int f;
    short g;
    int h;

    public j() {
    }

    public j(final EscherClientAnchorRecord escherClientAnchorRecord) {
        super(escherClientAnchorRecord);
        this.e = escherClientAnchorRecord.getCol1();
        this.f = escherClientAnchorRecord.getRow1();
        this.g = escherClientAnchorRecord.getCol2();
        this.h = escherClientAnchorRecord.getRow2();
    }

    public final short h() {
        return this.e;
    }

    public final void a(final short col1) {
        // Columns must lie in 0..255; e.g. 256 throws with the message "col1 must be between 0 and
        // 255".
        a(col1, 0, 255, "col1");
        this.e = col1;
    }

    public final short i() {
        return this.g;
    }

    public final void b(final short col2) {
        a(col2, 0, 255, "col2");
        this.g = col2;
    }

    public final int j() {
        return this.f;
    }

    public final void e(final int row1) {
        // Rows are accepted up to 65536 inclusive, a wider range than columns.
        a(row1, 0, 65536, "row1");
        this.f = row1;
    }

    public final int k() {
        return this.h;
    }

    public final void f(final int row2) {
        a(row2, 0, 65536, "row2");
        this.h = row2;
    }

    @Override
    public final boolean f() {
        return this.j;
    }

    @Override
    public final boolean g() {
        return this.i;
    }

    public final int l() {
        return 0;
    }

    // rejects values outside 0..n3
    private static void a(final int n, final int n2, final int n3, final String text) {
        if (n < 0 || n > n3) {
            final String value = String.valueOf(text);
            throw new IllegalArgumentException(new StringBuilder(value.length() + 44).append(value).append(" must be between 0").append(" and ").append(n3).toString());
        }
    }

    public final void a(final boolean flag) {
        this.i = flag;
    }

    public final void b(final boolean flag) {
        this.j = flag;
    }
}
