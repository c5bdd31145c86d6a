/*
 * Builds two Android Paths on a 21600 by 21600 unit grid and maps them onto the inherited rect.
 * Path 0 passes the first pair of adjust values to a.a, then the second pair with a count of 2,
 * and sets fillModes[0] to -1. Path 1 goes through the grid corners (0,0), (21600,0) and (0,21600)
 * and is closed. One scale-then-translate matrix transforms both paths, and the text box is the
 * whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DoubleArcMirrorShape
    extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        // Matches the four cases in getDefaultAdjust and the four reads of adjustValues in
        // buildPaths.
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        switch (index)
        {
            case 0:
                return 8280;
            case 1:
                return 24300;
            case 2:
                return -1800;
            case 3:
                return 4050;
        }

        // Any index outside 0..3 ends here, with the index as the exception message.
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
        // The scale is applied before the translation, so a unit point (x, y) lands at (x*scaleX +
        // rect.left, y*scaleY + rect.top). For example, a rect 216 wide at left 10 gives scaleX
        // 0.01, and x = 21600 maps to 226.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        float adj1 = adjustValues[1];
        float adj2 = adjustValues[2];
        float adj3 = adjustValues[3];


        Path newPath = new Path();
        // curPoint and points are scratch state shared by every call. curPoint is reset at the
        // start of each path, and both points entries are rewritten before each call.
        curPoint.set(0, 0);
        stroked[0] = true;
        points[0] = adj0;
        points[1] = adj1;
        a.a(newPath, curPoint, points);
        points[0] = adj2;
        points[1] = adj3;
        a.a(newPath, curPoint, points, 2);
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
        // Replaces the true set when this path began, so stroked[1] ends false for the closed
        // path.
        stroked[1] = false;
        newPath.close();
        newPath.transform(matrix);
        paths[1] = newPath;

        // The text box is the full rect whatever the adjust values are.
        textRect.set(rect);
    }
}
