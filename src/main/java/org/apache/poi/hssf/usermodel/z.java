/*
 * Picture shape that keeps a picture index and identifies itself by its anchor values plus that
 * index. Anchor reads and writes go through the inherited record b cast to j. b() loads the
 * picture bytes through the y held in field a, which must be set before b() is called.
 */
package org.apache.poi.hssf.usermodel;

import java.util.List;

public final class z extends K implements org.apache.poi.ssf.l {
    private int g;
    y a;
    
    z(G parent, c anchor, short type) {
        super(null, anchor);
        this.e = type;
    }
    
    public final int a() {
        return this.g;
    }
    
    public final void a(int index) {
        this.g = index;
    }
    
    @Override
    public final int hashCode() {
        // Mixes the same nine values that equals compares, so equal shapes hash alike; s(), u(),
        // t() and v() are truncated to int first.
        int result = 31 * (31 + o()) + q();
        result = 31 * (31 * result + p()) + r();
        result = 31 * (31 * result + (int) s()) + (int) u();
        result = 31 * (31 * result + (int) t()) + (int) v();
        return 31 * result + a();
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof z) {
            z cmp = (z) obj;
            result = cmp.o() == o()
            && cmp.q() == q()
            && cmp.p() == p()
            && cmp.r() == r()
            && cmp.s() == s()
            && cmp.u() == u()
            && cmp.t() == t()
            && cmp.v() == v()
            && cmp.a() == a();
        }
        return result;
    }
    
    // The picture index is 1-based; an index out of range yields an empty array
    @Override
    public final byte[] b() {
        byte[] result = new byte[0];
        List<A> pics = a.a.a.k();
        // Index 1 maps to list slot 0, while index 0 gives -1 and so an empty array.
        int i = a() - 1;
        if (pics.size() > 0 && i >= 0 && i < pics.size()) {
            result = pics.get(i).a();
        }
        return result;
    }

    @Override
    public final int o() {
        return ((j) b).e;
    }
    
    @Override
    public final int p() {
        return ((j) b).f;
    }

    @Override
    public final int q() {
        return ((j) b).g;
    }
    
    @Override
    public final int r() {
        return ((j) b).h;
    }

    /**
     * The setters narrow their argument to short, so a value above 32767 wraps negative; for
     * example, 40000 becomes -25536.
     */
    @Override
    public final void c(int col1) {
        ((j) b).a((short) col1);
    }
    
    @Override
    public final void d(int row1) {
        ((j) b).e((short) row1);
    }

    @Override
    public final void e(int col2) {
        ((j) b).b((short) col2);
    }

    @Override
    public final void f(int row2) {
        ((j) b).f((short) row2);
    }
}
