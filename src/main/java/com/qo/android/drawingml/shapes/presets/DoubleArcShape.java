/*
 * Builds two Paths on a 21600 by 21600 grid scaled and shifted onto rect. Path 0 feeds the first
 * two adjust values to a.a, then the other two with a count of 2, and sets fillModes[0] to -1.
 * Path 1 runs through the corners (0,0), (21600,0) and (0,21600), is closed, and keeps stroked[1]
 * true. The text box is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DoubleArcShape
    extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // The defaults are not limited to 0..21600; -8280 and 24300 both fall outside that range.
        switch (index)
        {
            case 0:
                return -8280;
            case 1:
                return 24300;
            case 2:
                return -1800;
            case 3:
                return 4050;
        }
        // Reached for any index other than 0 to 3, with the index as the message.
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
        float[] points = new float[2];

        Matrix matrix = new Matrix();
        float scaleX = rect.width() / (float) 21600;
        float scaleY = rect.height() / (float) 21600;
        float translateX = rect.left;
        float translateY = rect.top;
        // Maps unit x to x*scaleX + rect.left and unit y likewise. With a 108-wide rect at left 0,
        // x = 10800 maps to 54.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        float adj1 = adjustValues[1];
        float adj2 = adjustValues[2];
        float adj3 = adjustValues[3];


        Path newPath = new Path();
        // The point is reset at the start of each path, and both entries of points are overwritten
        // before every call, so no value carries over from a previous call.
        curPoint.set(0, 0);
        stroked[0] = true;
        points[0] = adj0;
        points[1] = adj1;
        a.a(newPath, curPoint, points);
        points[0] = adj2;
        points[1] = adj3;
        a.a(newPath, curPoint, points, 2);
        // Only fillModes[0] is written here; slot 1 keeps whatever value it already held.
        fillModes[0] = -1;
        newPath.transform(matrix);
        paths[0] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[1] = true;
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
        // stroked[1] is still true when this path is closed.
        newPath.close();
        newPath.transform(matrix);
        paths[1] = newPath;

        // The text box is the unscaled rect.
        textRect.set(rect);
    }
}
