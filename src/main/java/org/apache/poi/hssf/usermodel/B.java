/*
 * Returns constants from its own methods and from its overrides of G: null arrays, zero, 9, 1 and
 * 2.
 */
package org.apache.poi.hssf.usermodel;

/**
 * Shape without a parent or anchor that only returns fixed values.
 */
public final class B extends G
{

    public final int[] a() {
        return null;
    }

    public final int[] b() {
        return null;
    }

    public final int c() {
        return 0;
    }

    public final int d() {
        return 0;
    }

    protected B() {
        // With a null parent, G's anchor setter rejects any anchor of type i for this shape.
        super(null, null);
    }

    @Override
    public final int e() {
        return 9;
    }

    @Override
    public final short f() {
        return (short)1;
    }

    @Override
    public final short g() {
        return (short)2;
    }

}
