package org.apache.poi.hssf.usermodel;

/**
 * Base class for shapes: holds the parent, the anchor and fixed flag values.
 */
public abstract class G implements org.apache.poi.ssf.n
{
    private int e = 134217792;
    int c = 134217737;
    private int g = 9525;
    private int h = 0;
    private boolean i = false;
    private int j = 0;
    private int k = 0;
    private G a;
    c b;
    protected L d;


    /**
     * Constructor for a shape.
     *
     * @param parent
     * @param anchor
     */
    G(G parent, c anchor)
    {
        // parent may be null; a(c) then refuses anchors of type i.
        this.a = parent;
        this.b = anchor;

    }

    /**
     * Return the parent shape, if exists.
     */
    public final G h() {
        return a;
    }

    /**
     * Return the anchor that is used by this shape.
     */
    public final c i() {
        return b;
    }

    /**
     * Sets the anchor that is used by this shape.
     *
     * @param anchor  new anchor
     * @throws IllegalArgumentException if this shape has no parent and the anchor is of type i
     */
    public final void a(c anchor) {
        // Only a shape without a parent is restricted; a shape with a parent may use an i anchor.
        if (a == null && (anchor instanceof i)) {
            throw new IllegalArgumentException("Must use client anchors for shapes directly attached to sheet.");
        }

        this.b =  anchor;
    }

    public final int j() {
        return e;
    }

    /**
     * Sets the flags to 0; the arguments are ignored.
     */
    public final void a(int flags, int base, int name) {
        e = 0;
    }

    public final int k() {
        return c;
    }

    /**
     * Sets the flags to 0x00ffffff; the arguments are ignored.
     */
    public final void b(int flags, int base, int name) {
        c = 0x00ffffff;
    }

    public final int l() {
        return g;
    }

    public final int m() {
        return 0;
    }

    public final boolean n() {
        return false;
    }

    // The following four getters and setters expect the anchor to be a j.
    @Override
    public int o() {
        // Throws ClassCastException for an anchor that is not a j, and NullPointerException when
        // no anchor is set.
        return ((j) b).e;
    }

    @Override
    public int p() {
        return ((j) b).f;
    }

    @Override
    public int q() {
        return ((j) b).g;
    }

    @Override
    public int r() {
        return ((j) b).h;
    }

    /**
     * Narrowed to short, so a column above 32767 wraps, e.g. 32768 becomes -32768.
     */
    @Override
    public void c(int col) {
        ((j) b).a((short)col);
    }

    @Override
    public void d(int row) {
        ((j) b).e((short)row);
    }

    @Override
    public void e(int col) {
        ((j) b).b((short)col);
    }

    @Override
    public void f(int row) {
        ((j) b).f((short)row);
    }

    @Override
    public final long s() {
        // Widened from int, so the result always lies in the int range.
        return (long)b.a;
    }

    @Override
    public final long t() {
        return (long)b.b;
    }

    @Override
    public final long u() {
        return (long)b.c;
    }

    @Override
    public final long v() {
        return (long)b.d;
    }

    @Override
    public final void a(long x1) {
        // Narrowed to int; only the low 32 bits remain, e.g. 4294967297 becomes 1.
        b.a = (int)x1;
    }

    @Override
    public final void b(long y1) {
        b.b = (int)y1;
    }

    @Override
    public final void c(long x2) {
        b.c = (int)x2;
    }

    @Override
    public final void d(long y2) {
        b.d = (int)y2;
    }

    @Override
    public boolean w() {
        return b.f();
    }

    @Override
    public boolean x() {
        return b.g();
    }


    public final void a(L textBody)
    {
        this.d = textBody;
    }

    @Override
    public final int y()
    {
        return j;
    }

    public final void b(int shapeIndex)
    {
        // Stored as given, with no range check.
        j = shapeIndex;
    }


    public final void g(int groupIndex)
    {
        k = groupIndex;
    }


    @Override
    public final int aq_() {
        return k;
    }

    @Override
    public String A() {
        // Null when there is no text body or its J() returns null.
        return d != null && d.J() != null ? d.J().a() : null;
    }

    @Override
    public short B() {
        // Returns 0 under the same conditions in which A() returns null, and for a text without runs.
        return d != null && d.J() != null && d.J().d() > 0 ? d.J().b(0) : 0;
    }

    @Override
    public final boolean an_() {
        return false;
    }

    @Override
    public final int ao_() {
        return 0;
    }

    @Override
    public final boolean D() {
        return false;
    }

    @Override
    public final void aj_() {
    }

    @Override
    public final void ak_() {
    }
}
