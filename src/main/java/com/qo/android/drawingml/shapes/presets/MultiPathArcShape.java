/*
 * Builds five stroked paths from one adjust value, default 2700, under a single uniform scale so
 * the figure keeps its aspect ratio. buildPaths passes every unit coordinate, together with its
 * axis extent, through the inherited fitToExtent. The results go to static calls on a through one
 * reused eight-entry array. Path 0 is the closed outline; paths 1 to 4 stay open and get a
 * fillModes entry of -1. All five use the same matrix, and textRect is worked out by hand with the
 * same scale.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class MultiPathArcShape
    extends AngleAdjustedGeometry
{

    @Override
    protected final boolean isHalfTurnSnap()
    {
        return true;
    }

    @Override
    protected final int getDefaultAdjust(int i)
    {
        if (i == 0)
            return 2700;
        else
            throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getAdjustCount()
    {
        return 1;
    }

    @Override
    public final int getPathCount()
    {
        return 5;
    }

    @Override
    protected final void buildPaths()
    {
        PointF point = new PointF();
        float coords[] = new float[8];
        Matrix matrix = new Matrix();
        // Uniform scale keeps the aspect ratio; coordinates are fitted to the remaining extent.
        float scale = Math.min(rect.width() / 21600F, rect.height() / 21600F);
        float extentX = rect.width() / scale;
        float extentY = rect.height() / scale;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(scale, scale);
        matrix.postTranslate(left, top);
        // At the default 2700 the fractions are 1350, 2025, 3375, 4050 and 5400. The far values
        // are 18900, 20250, 19575 and 17550.
        float adjust = adjustValues[0];
        float farAdjust = 21600F - adjust;
        float half = adjust / 2.0F;
        float threeQuarters = (3F * adjust) / 4F;
        float fiveQuarters = (5F * adjust) / 4F;
        float oneAndHalf = (3F * adjust) / 2.0F;
        float twice = 2.0F * adjust;
        float farHalf = 21600F - half;
        float farThreeQuarters = 21600F - threeQuarters;
        float farOneAndHalf = 21600F - oneAndHalf;
        Path path = new Path();
        // Each path resets the shared point to the origin and refills the coords array. The count
        // given to each call matches the entries just written.
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        // The outline starts at (oneAndHalf, 0) and runs down the left side to (half, 21600). The
        // second half repeats the first, rotated half a turn about (10800, 10800).
        coords[0] = fitToExtent(oneAndHalf, extentX);
        coords[1] = fitToExtent(0.0F, extentY);
        android.support.v4.content.a.a(path, point, coords);
        coords[0] = fitToExtent(adjust, extentX);
        coords[1] = fitToExtent(half, extentY);
        android.support.v4.content.a.j(path, point, coords, 2);
        coords[0] = fitToExtent(adjust, extentX);
        coords[1] = fitToExtent(farAdjust, extentY);
        coords[2] = fitToExtent(half, extentX);
        coords[3] = fitToExtent(farAdjust, extentY);
        android.support.v4.content.a.a(path, point, coords, 4);
        coords[0] = fitToExtent(0.0F, extentX);
        coords[1] = fitToExtent(farHalf, extentY);
        coords[2] = fitToExtent(half, extentX);
        coords[3] = fitToExtent(21600F, extentY);
        android.support.v4.content.a.j(path, point, coords, 4);
        coords[0] = fitToExtent(farOneAndHalf, extentX);
        coords[1] = fitToExtent(21600F, extentY);
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = fitToExtent(farAdjust, extentX);
        coords[1] = fitToExtent(farHalf, extentY);
        android.support.v4.content.a.j(path, point, coords, 2);
        coords[0] = fitToExtent(farAdjust, extentX);
        coords[1] = fitToExtent(adjust, extentY);
        coords[2] = fitToExtent(farHalf, extentX);
        coords[3] = fitToExtent(adjust, extentY);
        android.support.v4.content.a.a(path, point, coords, 4);
        coords[0] = fitToExtent(21600F, extentX);
        coords[1] = fitToExtent(half, extentY);
        coords[2] = fitToExtent(farHalf, extentX);
        coords[3] = fitToExtent(0.0F, extentY);
        android.support.v4.content.a.j(path, point, coords, 4);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        Path path1 = new Path();
        point.set(0.0F, 0.0F);
        stroked[1] = true;
        coords[0] = fitToExtent(oneAndHalf, extentX);
        coords[1] = fitToExtent(0.0F, extentY);
        android.support.v4.content.a.a(path1, point, coords);
        // fillModes is written only for paths 1 to 4; entry 0 is left as it was.
        fillModes[1] = -1;
        // Path 1 starts where the outline starts and uses all eight entries, ending at (twice,
        // half).
        coords[0] = fitToExtent(twice, extentX);
        coords[1] = fitToExtent(half, extentY);
        coords[2] = fitToExtent(oneAndHalf, extentX);
        coords[3] = fitToExtent(adjust, extentY);
        coords[4] = fitToExtent(fiveQuarters, extentX);
        coords[5] = fitToExtent(threeQuarters, extentY);
        coords[6] = fitToExtent(oneAndHalf, extentX);
        coords[7] = fitToExtent(half, extentY);
        android.support.v4.content.a.j(path1, point, coords, 8);
        coords[0] = fitToExtent(twice, extentX);
        coords[1] = fitToExtent(half, extentY);
        android.support.v4.content.a.a(path1, point, coords, 2);
        path1.transform(matrix);
        paths[1] = path1;
        Path path2 = new Path();
        point.set(0.0F, 0.0F);
        stroked[2] = true;
        // Path 2 is a single run at height adjust from oneAndHalf to farAdjust, 4050 to 18900 by
        // default.
        coords[0] = fitToExtent(oneAndHalf, extentX);
        coords[1] = fitToExtent(adjust, extentY);
        android.support.v4.content.a.a(path2, point, coords);
        fillModes[2] = -1;
        coords[0] = fitToExtent(farAdjust, extentX);
        coords[1] = fitToExtent(adjust, extentY);
        android.support.v4.content.a.a(path2, point, coords, 2);
        path2.transform(matrix);
        paths[2] = path2;
        Path path3 = new Path();
        point.set(0.0F, 0.0F);
        stroked[3] = true;
        // Path 3 starts at the outline point (half, 21600) and ends at (adjust, farAdjust). Path 4
        // then starts at (half, farAdjust).
        coords[0] = fitToExtent(half, extentX);
        coords[1] = fitToExtent(21600F, extentY);
        android.support.v4.content.a.a(path3, point, coords);
        fillModes[3] = -1;
        coords[0] = fitToExtent(adjust, extentX);
        coords[1] = fitToExtent(farHalf, extentY);
        android.support.v4.content.a.j(path3, point, coords, 2);
        coords[0] = fitToExtent(adjust, extentX);
        coords[1] = fitToExtent(farAdjust, extentY);
        android.support.v4.content.a.a(path3, point, coords, 2);
        path3.transform(matrix);
        paths[3] = path3;
        Path path4 = new Path();
        point.set(0.0F, 0.0F);
        stroked[4] = true;
        coords[0] = fitToExtent(half, extentX);
        coords[1] = fitToExtent(farAdjust, extentY);
        android.support.v4.content.a.a(path4, point, coords);
        fillModes[4] = -1;
        coords[0] = fitToExtent(threeQuarters, extentX);
        coords[1] = fitToExtent(farThreeQuarters, extentY);
        coords[2] = fitToExtent(half, extentX);
        coords[3] = fitToExtent(farHalf, extentY);
        android.support.v4.content.a.j(path4, point, coords, 4);
        coords[0] = fitToExtent(adjust, extentX);
        coords[1] = fitToExtent(farHalf, extentY);
        android.support.v4.content.a.a(path4, point, coords, 2);
        path4.transform(matrix);
        paths[4] = path4;
        // In unit terms before fitToExtent, the box runs from adjust to farAdjust across and from
        // adjust to farHalf down. By default that is 2700 to 18900 and 2700 to 20250.
        textRect.set((int)(left + fitToExtent(adjust, extentX) * scale), (int)(top + fitToExtent(adjust, extentY) * scale), (int)(left + fitToExtent(farAdjust, extentX) * scale), (int)(top + fitToExtent(farHalf, extentY) * scale));
    }
}
