/*
 * Maps a pen's flags, width and color to stroke settings on a Paint. The low three bits choose a
 * dash pattern, bit 0x10000 enables the cap and join bits, and widths of 1 or less draw hairlines.
 * The constructor zeroes the width when 0x10000 is clear, unless the caller asks to keep it.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v4.content.g;

public class StrokePaint extends BasePaint implements g
{
    /**
     * Stored with red and blue swapped and alpha forced to 255, as in BrushPaint.
     */
    private final int color;
    private int width;
    private final int flags;
    
    public StrokePaint(int flags, int width, int color, boolean widthFromCaller)
    {
        super();
        this.flags = flags;
        this.width = width;
        this.color = Color.argb(255, Color.blue(color), Color.green(color), Color.red(color));
        // For example, flags 0 with width 5 and widthFromCaller false store width 0, so the pen
        // draws as a hairline.
        if ((flags & 0x10000) != 0x10000 && !widthFromCaller)
        {
            this.width = 0;
        }
    }

    @Override
    public void applyPaint(Paint paint, int brushColor, int bkModeBkColor, int background)
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.color);
        // Width 1 is treated the same as 0, so both draw one-pixel hairlines.
        if (this.width > 1)
        {
            paint.setStrokeWidth(this.width);
        }
        else
        {
            paint.setStrokeWidth((float) 0); // for hair width
        }

        // Values 0, 5, 6 and 7 leave the path effect as it was.
        switch (flags & 7)
        {
            case 1:
                // lets assume 30,10 gives solid dash
                paint.setPathEffect(new DashPathEffect(new float[] { 30, 10 }, 0));
                break;
            case 2:
                // lets assume 10,30 gives dot.
                paint.setPathEffect(new DashPathEffect(new float[] { 10, 30 }, 0));
                break;
            case 3:
                // lets assume 30,10,10,10 gives dash & dot.
                paint.setPathEffect(new DashPathEffect(new float[] { 30, 10, 10, 10 }, 0));
                break;
            case 4:
                // lets assume 30,10,10,10,10,10 gives dash & two dots.
                paint.setPathEffect(new DashPathEffect(new float[] { 30, 10, 10, 10, 10, 10 }, 0));
                break;
            default:
                break;
        }

        // Later checks win: with 0x2000 and 0x1000 both set the join ends as BEVEL, and with 0x200
        // and 0x100 both set the cap ends as SQUARE.
        if ((flags & 0x10000) == 0x10000)
        {
            paint.setStrokeCap(Paint.Cap.ROUND); // default
            paint.setStrokeJoin(Paint.Join.ROUND);
            if ((flags & 0x2000) == 0x2000)
            {
                paint.setStrokeJoin(Paint.Join.MITER);
            }

            if ((flags & 0x1000) == 0x1000)
            {
                paint.setStrokeJoin(Paint.Join.BEVEL);
            }

            if ((flags & 0x200) == 0x200)
            {
                paint.setStrokeCap(Paint.Cap.BUTT);
            }

            if ((flags & 0x100) == 0x100)
            {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }

        }

        paint.setFilterBitmap(true);
    }

    /**
     * Only the low three bits count, so flags 0x10005 still report filled.
     */
    public boolean isFilled()
    {
        return (flags & 7) == 5;
    }

    /**
     * Returns the full flag word, not just the low bits, so callers mask it themselves.
     */
    protected final int getStyle()
    {
        return this.flags;
    }
}
