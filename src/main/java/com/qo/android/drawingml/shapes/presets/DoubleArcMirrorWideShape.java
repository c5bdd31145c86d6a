/*
 * Builds two Paths on a 21600-unit grid mapped onto rect, driven by six adjust values. Path 0
 * passes adjustValues[0..1] to a.a, then passes the remaining four together with a count of 4, and
 * sets fillModes[0] to -1. Path 1 goes through the corners (0,0), (21600,0) and (0,21600) and is
 * closed with stroked[1] cleared. Both paths share one scale-then-translate matrix, and the text
 * box is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DoubleArcMirrorWideShape
    extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        return 6;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Six defaults, read by buildPaths as a starting pair (0,1) followed by the four values
        // 2..5 in a single call.
        switch (index)
        {
            case 0:
                return -10080;
            case 1:
                return 24300;
            case 2:
                return -3600;
            case 3:
                return 4050;
            case 4:
                return -1800;
            case 5:
                return 4050;
        }

        // Any index outside 0..5 ends here, with the index as the exception message.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    public final int getPathCount()
    {
        return 2;
    }

    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }

    @Override
    protected final void buildPaths()
    {
        PointF curPoint = new PointF();
        // Four slots, which is the most any call here fills, namely the second call for path 0.
        float[] points = new float[4];

        Matrix matrix = new Matrix();
        float scaleX = rect.width() / (float) 21600;
        float scaleY = rect.height() / (float) 21600;
        float translateX = rect.left;
        float translateY = rect.top;
        // A unit point (x, y) maps to (x*scaleX + rect.left, y*scaleY + rect.top). For example,
        // with height 432 and top 0, y = 10800 lands at 216.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        float adj1 = adjustValues[1];
        float adj2 = adjustValues[2];
        float adj3 = adjustValues[3];
        float adj4 = adjustValues[4];
        float adj5 = adjustValues[5];


        Path newPath = new Path();
        curPoint.set(0, 0);
        stroked[0] = true;
        points[0] = adj0;
        points[1] = adj1;
        a.a(newPath, curPoint, points);
        points[0] = adj2;
        points[1] = adj3;
        points[2] = adj4;
        points[3] = adj5;
        // The count 4 covers all four slots just written.
        a.a(newPath, curPoint, points, 4);
        fillModes[0] = -1;
        newPath.transform(matrix);
        paths[0] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[1] = true;
        // Slots 2 and 3 still hold adj4 and adj5 from path 0. Every path 1 call passes a count of
        // 2, which matches only the two slots rewritten before it.
        points[0] = 0;
        points[1] = 0;
        a.a(newPath, curPoint, points);
        points[0] = 21600;
        points[1] = 0;
        a.a(newPath, curPoint, points, 2);
        points[0] = 0;
        points[1] = 21600;
        a.c(newPath, curPoint, points, 2);
        points[0] = 0;
        points[1] = 21600;
        a.a(newPath, curPoint, points, 2);
        // Overrides the earlier true, so the closed path 1 ends with stroked[1] false.
        stroked[1] = false;
        newPath.close();
        newPath.transform(matrix);
        paths[1] = newPath;

        // The text box is the full rect, independent of the adjust values.
        textRect.set(rect);
    }
}
