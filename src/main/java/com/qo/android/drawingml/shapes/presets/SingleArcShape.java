/*
 * Builds two Paths on a 21600-unit grid and maps them onto rect. Path 0 feeds adjust values 0 and
 * 1 to a.a, then values 2 and 3 with a count of 2, and sets fillModes[0] to -1. Path 1 goes
 * through the corners (0,0), (21600,0) and (0,21600), is closed, and stays stroked. The text box
 * is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SingleArcShape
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
        switch (index)
        {
            // Slots 0 and 2 default to the same -1800, while slots 1 and 3 differ (24300 and
            // 4050).
            case 0:
                return -1800;
            case 1:
                return 24300;
            case 2:
                return -1800;
            case 3:
                return 4050;
        }
        // Any index outside 0..3 throws, with the index as the message.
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
        // A unit point becomes (x*scaleX + rect.left, y*scaleY + rect.top). With a 432-high rect
        // at top 8, y = 21600 lands at 440.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        float adj1 = adjustValues[1];
        float adj2 = adjustValues[2];
        float adj3 = adjustValues[3];


        Path newPath = new Path();
        // curPoint is reset per path, and both points entries are rewritten before each call.
        curPoint.set(0, 0);
        stroked[0] = true;
        points[0] = adj0;
        points[1] = adj1;
        a.a(newPath, curPoint, points);
        points[0] = adj2;
        points[1] = adj3;
        a.a(newPath, curPoint, points, 2);
        // Only path 0 gets a fill mode; fillModes[1] is left unchanged.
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
        // stroked[1] is still true when the path is closed.
        newPath.close();
        newPath.transform(matrix);
        paths[1] = newPath;

        // The text box is the full rect, independent of the adjust values.
        textRect.set(rect);
    }
}
