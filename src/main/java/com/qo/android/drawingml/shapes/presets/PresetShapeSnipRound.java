/*
 * Traces one closed outline of eight points from a single adjust value, together with an inset
 * text rectangle. Points are written one at a time into a two-slot array in a 21600-unit space and
 * handed to helper calls along with a shared PointF. The finished Path is then mapped into rect by
 * a uniform scale and an offset. buildPaths depends on rect and adjustValues being set, and it
 * fills paths[0], stroked[0] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeSnipRound
extends AngleAdjustedGeometry
{


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    public final int getAdjustCount()
    {
        return 1;
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return true;
    }


    @Override
    protected final int getDefaultAdjust(int index)
    {
        switch (index)
        {
            // Index 0 yields 2700; any other index throws, in line with getAdjustCount returning
            // 1.
            case 0: return 2700;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final void buildPaths()
    {
        final PointF T = new PointF();

        final float[] pts = new float[2];

        final Matrix transform = new Matrix();

        // Both axes use the smaller side ratio: a 10800 by 21600 rect gives min(0.5, 1) = 0.5.
        final float min = Math.min(rect.width() / 21600.0F, rect.height() / 21600.0F);
        final float conversionX = rect.width() / min;
        final float conversionY = rect.height() / min;
        final float offX = rect.left;
        final float offY = rect.top;
        transform.preScale(min, min);
        transform.postTranslate(offX, offY);

        final float adj = adjustValues[0];
        // The point coordinates come from adj and x1 = 21600 - adj, so with 2700 the points sit at
        // 2700 or 18900 along each axis.
        final float x1 = 21600 - adj;
        final float dx2 = 2929 * adj / 10000;
        final float textX1 = 21600 - dx2;

        final Path path = new Path();

        // T is set to the origin once, before the first helper call, and the same instance goes to
        // all of them.
        T.set(0, 0);
        this.stroked[0] = true;
        pts[0] = wrapAngle(adj, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.a(path, T, pts);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(adj, conversionY);
        android.support.v4.content.a.j(path, T, pts, 2);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(x1, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        pts[0] = wrapAngle(adj, conversionX); pts[1] = wrapAngle(21600, conversionY);
        android.support.v4.content.a.k(path, T, pts, 2);
        pts[0] = wrapAngle(x1, conversionX); pts[1] = wrapAngle(21600, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        pts[0] = wrapAngle(21600, conversionX); pts[1] = wrapAngle(x1, conversionY);
        android.support.v4.content.a.j(path, T, pts, 2);
        pts[0] = wrapAngle(21600, conversionX); pts[1] = wrapAngle(adj, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        pts[0] = wrapAngle(x1, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.k(path, T, pts, 2);
        path.close();

        // The path stays in shape units until this single transform, which runs after close and
        // maps the outline into rect.
        path.transform(transform);

        this.paths[0] = path;

        // As with the outline, a text edge at 790.83 shape units lands at offX plus that value
        // times min, and the int cast then drops the fraction.
        final float textLeft = offX + wrapAngle(dx2, conversionX) * min;
        final float textTop = offY + wrapAngle(dx2, conversionY) * min;
        final float textRight = offX + wrapAngle(textX1, conversionX) * min;
        final float textBottom = offY + wrapAngle(textX1, conversionY) * min;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
