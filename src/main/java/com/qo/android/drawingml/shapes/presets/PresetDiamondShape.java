/*
 * Builds one diamond outline through the four side midpoints of a 21600-unit grid and maps it into
 * rect: it scales by rect's size over 21600, then moves it to rect's top-left corner. The outline
 * starts at the left midpoint and goes through the top, right and bottom midpoints back to the
 * left, alternating two coordinate calls. It ends on its starting point rather than calling
 * close(). There are no adjust values, and the text rectangle is all of rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetDiamondShape extends AngleAdjustedGeometry
{
    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    public final int getAdjustCount()
    {
        return 0;
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        // No adjust values exist, so every index is rejected.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }


    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[2];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);


        // PATH
        Path diamond = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = 0.0F;
        coor[1] = 10800.0F;
        android.support.v4.content.a.a(diamond, p, coor);
        coor[0] = 10800.0F;
        coor[1] = 0.0F;
        // The k and j calls alternate for the four sides, each given one x,y pair.
        android.support.v4.content.a.k(diamond, p, coor, 2);
        coor[0] = 21600.0F;
        coor[1] = 10800.0F;
        android.support.v4.content.a.j(diamond, p, coor, 2);
        coor[0] = 10800.0F;
        coor[1] = 21600.0F;
        android.support.v4.content.a.k(diamond, p, coor, 2);
        coor[0] = 0.0F;
        coor[1] = 10800.0F;
        android.support.v4.content.a.j(diamond, p, coor, 2);
        // All five points are in grid units until this transform maps them into rect.
        diamond.transform(m);
        paths[0] = diamond;

        textRect.set(rect);
    }
}
