/*
 * Each instance owns one anti-aliased Paint. getPaint runs the subclass's applyPaint on that same
 * Paint and returns it, so any setting a subclass leaves alone carries over from earlier calls.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Paint;

public abstract class BasePaint
{
    protected final Paint paint;

    public BasePaint()
    {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public final Paint getPaint(int brushColor, int bkModeBkColor, int background)
    {
        applyPaint(paint, brushColor, bkModeBkColor, background);
        return paint;
    }

    protected abstract void applyPaint(Paint paint, int brushColor, int bkModeBkColor,
            int background);
}
