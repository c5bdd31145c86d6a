/*
 * Combines a pen stroke with a brush, so one pen can carry a color, hatch or bitmap fill plus a
 * caller-supplied dash pattern. applyPaint layers StrokePaint's settings, then the BrushPaint's,
 * then the optional BitmapPaint's onto one Paint. It then picks the paint style from the pen style
 * bits and from whether the brush style is 1. The dash pattern is built once in the constructor
 * and installed last.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class DashedPenPaint extends StrokePaint
{
    private final BrushPaint brush;
    /**
     * Set only when a bitmap is given. Its applyPaint runs after the brush's, so its shader
     * replaces any hatch shader.
     */
    private BitmapPaint bitmapBrush = null;
    private DashPathEffect dashEffect = null;

    public DashedPenPaint(int flags, int width, int brushStyle, int color, int hatchStyle,
            int[] styleStyleArray, Bitmap bitmap)
    {
        // Passing true keeps the given width even when the 0x10000 flag is clear.
        super(flags, width, color, true);
        brush = new BrushPaint(brushStyle, color, hatchStyle);
        if (bitmap != null)
        {
            bitmapBrush = new BitmapPaint(bitmap);
        }
        // Low three bits equal to 7 select the caller's intervals. For example, {6, 2} becomes
        // dashes 6 long with gaps of 2, starting at phase 0.
        if ((getStyle() & 7) == 7 && styleStyleArray != null)
        {
            float[] floatStyleStyleArray = new float[styleStyleArray.length];
            for (int k = 0; k < styleStyleArray.length; k++)
            {
                floatStyleStyleArray[k] = styleStyleArray[k];
            }
            dashEffect = new DashPathEffect(floatStyleStyleArray, 0);
        }
    }

    @Override
    public final boolean isFilled()
    {
        // True only when the pen's low three bits are 5 and the brush style is 1.
        boolean filled = (getStyle() & 7) == 5;
        if (brush != null)
        {
            filled &= brush.getStyle() == 1;
        }
        return filled;
    }

    @Override
    public final void applyPaint(Paint paint, int brushColor, int bkModeBkColor,
            int background)
    {
        // The brush step runs after StrokePaint and sets FILL, so the branch below decides whether
        // the result strokes, fills or does both.
        super.applyPaint(this.paint, brushColor, bkModeBkColor, background);
        brush.applyPaint(this.paint, brushColor, bkModeBkColor, background);
        if (bitmapBrush != null)
        {
            bitmapBrush.applyPaint(this.paint, brushColor, bkModeBkColor, background);
        }

        // Bit 0x10000 forces STROKE first. Otherwise, pen style 0 strokes for a style-1 brush and
        // fills and strokes for any other brush, and pen style 5 fills for a non-style-1 brush.
        // Every remaining combination keeps the FILL set by the brush step.
        if ((getStyle() & 0x10000) == 0x10000)
        {
            paint.setStyle(Paint.Style.STROKE);
        }
        else if ((getStyle() & 7) == 0 && brush.getStyle() == 1)
        {
            paint.setStyle(Paint.Style.STROKE);
        }
        else if ((getStyle() & 7) == 5 && brush.getStyle() != 1)
        {
            paint.setStyle(Paint.Style.FILL);
        }
        else if ((getStyle() & 7) == 0 && brush.getStyle() != 1)
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Replaces whatever path effect StrokePaint installed with dashEffect, which is null
        // unless the constructor built one for style 7.
        paint.setPathEffect(dashEffect);
    }
}
