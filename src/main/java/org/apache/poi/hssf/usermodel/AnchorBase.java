package org.apache.poi.hssf.usermodel;

import org.apache.poi.ddf.EscherClientAnchorRecord;

/**
 * Holds anchor corners copied from an Escher client anchor record at construction. The setters
 * change only these fields, never the record. The no-arg constructor leaves the record null and
 * all corners 0.
 */
public abstract class AnchorBase
{

    private EscherClientAnchorRecord anchorRecord;
    int x1;
    int y1;
    int x2;
    int y2;

    public AnchorBase()
    {
    }

    public AnchorBase(EscherClientAnchorRecord anchorRecord)
    {
        this.anchorRecord = anchorRecord;
        x1 = anchorRecord.k();
        y1 = anchorRecord.m();
        x2 = anchorRecord.l();
        y2 = anchorRecord.n();
    }

    public abstract boolean isHorizontalFlip();

    public abstract boolean isVerticalFlip();

    public final EscherClientAnchorRecord getAnchorRecord()
    {
        return anchorRecord;
    }

    public final int getX1()
    {
        return x1;
    }

    public final void setX1(int x1)
    {
        this.x1 = x1;
    }

    public final int getY1()
    {
        return y1;
    }

    public final void setY1(int y1)
    {
        this.y1 = y1;
    }

    public final int getY2()
    {
        return y2;
    }

    public final void setY2(int y2)
    {
        this.y2 = y2;
    }

    public final int getX2()
    {
        return x2;
    }

    public final void setX2(int x2)
    {
        this.x2 = x2;
    }
}
