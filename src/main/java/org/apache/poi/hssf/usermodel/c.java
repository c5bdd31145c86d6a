/*
 * Abstract base for an anchor holding four corner offsets, copied from an Escher client anchor
 * record when one is given; subclasses supply f() and g().
 */
package org.apache.poi.hssf.usermodel;

import org.apache.poi.ddf.EscherClientAnchorRecord;

public abstract class c
{

    private EscherClientAnchorRecord anchorRecord;
    int a;
    int b;
    int c;
    int d;

    /**
     * Leaves the record null and all four offsets at 0.
     */
    public c()
    {
    }

    /**
     * Copies dx1, dy1, dx2 and dy2 into a, b, c and d. Later setters change only these fields,
     * never the record.
     */
    public c(EscherClientAnchorRecord anchorRecord)
    {
        this.anchorRecord = anchorRecord;
        a = anchorRecord.getDx1();
        b = anchorRecord.getDy1();
        c = anchorRecord.getDx2();
        d = anchorRecord.getDy2();
    }

    public abstract boolean f();

    /** The Escher client anchor record the corners came from, or null. */
    public final EscherClientAnchorRecord a()
    {
        return anchorRecord;
    }

    public abstract boolean g();

    public final EscherClientAnchorRecord getAnchorRecord()
    {
        return anchorRecord;
    }

    public final int getX1()
    {
        return a;
    }

    public final void setX1(int a)
    {
        this.a = a;
    }

    public final int getY1()
    {
        return b;
    }

    public final void setY1(int b)
    {
        this.b = b;
    }

    public final int getY2()
    {
        return d;
    }

    public final void setY2(int d)
    {
        this.d = d;
    }

    public final int getX2()
    {
        return c;
    }

    public final void setX2(int c)
    {
        this.c = c;
    }
}
