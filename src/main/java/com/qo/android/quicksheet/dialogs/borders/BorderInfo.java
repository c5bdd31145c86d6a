/*
 * Value object for one border side with a width and a color, compared and hashed on all three. The
 * side is fixed, but setWidthAndColor changes the other two, so an instance held in a hash-based
 * set such as BorderOperation's Set<BorderInfo> must be removed before the change and added back
 * after it, or lookups miss it.
 */
package com.qo.android.quicksheet.dialogs.borders;

import android.graphics.Color;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

public final class BorderInfo
{
    private final AFFECTED_BORDERS side;
    private int width;
    private int color;

    public BorderInfo(final AFFECTED_BORDERS side, final int width, final int color)
    {
        this.side = side;
        this.width = width;
        this.color = color;
    }

    public final void setWidthAndColor(final int width, final int color)
    {
        this.width = width;
        this.color = color;
    }

    @Override
    public final boolean equals(final Object another)
    {
        // The same reference is equal at once; null or any non-BorderInfo is unequal, since
        // instanceof is false for null.
        boolean result = true;
        if (this != another)
        {
            if (!(another instanceof BorderInfo))
            {
                result = false;
            }
            else
            {
                final BorderInfo that = (BorderInfo) another;
                if (this.width != that.width || this.color != that.color || this.side != that.side)
                {
                    result = false;
                }
            }
        }
        return result;
    }
    
    @Override
    public final int hashCode()
    {
        // A null side hashes as 0; e.g. null side, width 2, color 5 gives 0, then 31*0+2 = 2, then
        // 31*2+5 = 67.
        int result = side != null ? side.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + color;
        return result;
    }
    
    public final AFFECTED_BORDERS getSide()
    {
        return this.side;
    }
    
    public final int getWidth()
    {
        return this.width;
    }
    
    public final int getColor()
    {
        return this.color;
    }
    
    @Override
    public final String toString()
    {
        // color as [alpha;red;green;blue]
        final String color = "[" + Color.alpha(this.color) + ";" + Color.red(this.color) + ";" + Color.green(this.color) + ";" + Color.blue(this.color) + "]";
        // %3$S upper-cases the color text, and side.toString() needs a non-null side; opaque black
        // at width 2 on a side printing as LEFT yields "[ LEFT 2 [255;0;0;0]]".
        final String data = String.format("[ %1$s %2$d %3$S]", new Object[] { this.side.toString(), this.width, color });
        return data;
    }
}
