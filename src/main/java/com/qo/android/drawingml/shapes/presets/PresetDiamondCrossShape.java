/*
 * Builds two paths on a 21600-unit grid and maps them into rect by scaling by rect's size over
 * 21600 and moving them to rect's top-left corner. Path 0 passes through the four side midpoints
 * (10800,0), (0,10800), (10800,21600) and (21600,10800) and is closed. Path 1 is an open
 * horizontal segment across the middle. The shape has no adjust values, and the text rectangle is
 * the middle half of rect on each axis.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetDiamondCrossShape extends AngleAdjustedGeometry
{
    @Override
    public final int getPathCount()
    {
        return 2;
    }


    @Override
    public final int getAdjustCount()
    {
        // No adjust values, so buildPaths reads none and getDefaultAdjust rejects every index.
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
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }


    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        // Six slots hold the three x,y pairs that path 0 passes in a single call.
        float[] coor = new float[6];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        // PATH
        Path diamondCross = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = 10800.0F;
        coor[1] = 0.0F;
        android.support.v4.content.a.a(diamondCross, p, coor);
        coor[0] = 0.0F;
        coor[1] = 10800.0F;
        coor[2] = 10800.0F;
        coor[3] = 21600.0F;
        coor[4] = 21600.0F;
        coor[5] = 10800.0F;
        // The trailing 6 matches the three x,y pairs just written into coor.
        android.support.v4.content.a.a(diamondCross, p, coor, 6);
        diamondCross.close();
        diamondCross.transform(m);
        paths[0] = diamondCross;

        // PATH
        Path diamondCross1 = new Path();
        p.set(0.0F, 0.0F);
        stroked[1] = true;
        // Path 1 crosses the middle at y = 10800 from edge to edge and is left open with
        // fillModes -1.
        coor[0] = 0.0F;
        coor[1] = 10800.0F;
        android.support.v4.content.a.a(diamondCross1, p, coor);
        fillModes[1] = -1;
        coor[0] = 21600.0F;
        coor[1] = 10800.0F;
        android.support.v4.content.a.a(diamondCross1, p, coor, 2);
        diamondCross1.transform(m);
        paths[1] = diamondCross1;

        // Grid 5400 to 16200 on both axes. For a 200 by 100 rect at the origin, this gives (50,
        // 25, 150, 75) after the int casts truncate.
        textRect.set((int)(l + 5400.0F * sx), (int)(t + 5400.0F * sy), (int)(l + 16200.0F * sx),
                (int)(t + 16200.0F * sy));
    }
}
