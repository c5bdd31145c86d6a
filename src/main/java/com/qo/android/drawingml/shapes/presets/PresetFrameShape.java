/*
 * Builds one closed eleven-point outline on a 21600-unit grid from four adjust values and maps it
 * into rect with a scale of rect's size over 21600, then a move to rect's top-left corner. The
 * outline has a full-width block from the top down to y = adj1. Below it, a narrower band is
 * bounded by adj4 and its mirror and runs to y = adj3. A wider row bounded by adj2 and its mirror
 * then meets at (10800, 21600). The text rectangle is the top block.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetFrameShape extends AngleAdjustedGeometry
{
    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[20];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        float width = 21600.0F;
        float height = 21600.0F;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float adj4 = adjustValues[3];

        // x4 and x3 mirror adj2 and adj4 about the right edge. With the defaults they are 16200
        // and 13500, so the narrow band spans 8100 to 13500 and the wide row spans 5400 to 16200.
        float x4 = width - adj2;
        float x3 = width - adj4;

        // PATH
        Path shadAdj = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = 0.0F;
        coor[1] = 0.0F;
        android.support.v4.content.a.a(shadAdj, p, coor);
        // With the defaults, the ten points after (0,0) are (21600,0), (21600,14400),
        // (13500,14400), (13500,18000), (16200,18000), (10800,21600), (5400,18000), (8100,18000),
        // (8100,14400) and (0,14400).
        coor[0] = width;
        coor[1] = 0.0F;
        coor[2] = width;
        coor[3] = adj1;
        coor[4] = x3;
        coor[5] = adj1;
        coor[6] = x3;
        coor[7] = adj3;
        coor[8] = x4;
        coor[9] = adj3;
        coor[10] = width / 2;
        coor[11] = height;
        coor[12] = adj2;
        coor[13] = adj3;
        coor[14] = adj4;
        coor[15] = adj3;
        coor[16] = adj4;
        coor[17] = adj1;
        coor[18] = 0.0F;
        coor[19] = adj1;
        // The count 20 matches the ten x,y pairs written above.
        android.support.v4.content.a.a(shadAdj, p, coor, 20);
        shadAdj.close();
        shadAdj.transform(m);
        paths[0] = shadAdj;

        // Full width, from the top down to adj1. For a 216 by 216 rect at the origin with the
        // default adj1 of 14400, this gives (0, 0, 216, 144).
        textRect.set((int) (l + 0.0F * sx), (int) (t + 0.0F * sy), (int) (l + width * sx), (int) (t + adj1 * sy));
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    public final int getAdjustCount()
    {
        // Matches the four adjustValues reads in buildPaths and the four cases in
        // getDefaultAdjust.
        return 4;
    }


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        switch (index) {
            case 0:
                return 14400;
            case 1:
                return 5400;
            case 2:
                return 18000;
            case 3:
                return 8100;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }
}
