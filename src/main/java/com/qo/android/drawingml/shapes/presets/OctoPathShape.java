/*
 * Builds two Paths driven by eight adjust values on a 21600 by 21600 grid, mapped onto rect. Path
 * 0 feeds the first pair of values to a.a and the other six in one call with a count of 6, and
 * sets fillModes[0] to -1. Path 1 goes through the corners (0,0), (21600,0) and (0,21600) and is
 * closed. One scale-then-translate matrix transforms both paths, and the text box is the full
 * rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class OctoPathShape
    extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        return 8;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        switch (index)
        {
            // Eight defaults, read as a starting pair (0,1) followed by the six values 2..7.
            // Several of them, such as 23400, 24400 and 25200, exceed 21600.
            case 0:
                return 23400;
            case 1:
                return 24400;
            case 2:
                return 25200;
            case 3:
                return 21600;
            case 4:
                return 25200;
            case 5:
                return 4050;
            case 6:
                return 23400;
            case 7:
                return 4050;
        }

        // Any index outside 0..7 throws, with the index as the message.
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
        // Six slots match the largest call, the six adjust values passed for path 0.
        float[] points = new float[6];

        Matrix matrix = new Matrix();
        float scaleX = rect.width() / (float) 21600;
        float scaleY = rect.height() / (float) 21600;
        float translateX = rect.left;
        float translateY = rect.top;
        // A unit point maps to (x*scaleX + rect.left, y*scaleY + rect.top). For example, with a
        // 216-pixel rect, the default 25200 maps to 252 pixels from the edge, past the far side.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        float adj1 = adjustValues[1];
        float adj2 = adjustValues[2];
        float adj3 = adjustValues[3];
        float adj4 = adjustValues[4];
        float adj5 = adjustValues[5];
        float adj6 = adjustValues[6];
        float adj7 = adjustValues[7];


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
        points[4] = adj6;
        points[5] = adj7;
        // The count 6 matches slots 0 to 5 written above.
        a.a(newPath, curPoint, points, 6);
        fillModes[0] = -1;
        newPath.transform(matrix);
        paths[0] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[1] = true;
        // Slots 2 to 5 still hold path 0's values, but every call in this path passes a count of 2
        // and rewrites only slots 0 and 1.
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
        // Closed with stroked[1] still true.
        newPath.close();
        newPath.transform(matrix);
        paths[1] = newPath;

        // The text box is the unscaled rect.
        textRect.set(rect);
    }
}
