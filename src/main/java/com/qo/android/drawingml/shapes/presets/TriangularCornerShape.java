/*
 * Builds three Paths from one adjust value, using a single uniform scale and passing each
 * coordinate through wrapAngle together with the rect's extent in unit space. Paths 0 and 1 are
 * stroked, open, and have fill mode -1; before wrapAngle, path 1's x inputs are 21600 minus path
 * 0's. Path 2 retraces path 0, continues along path 1 in reverse, closes, and ends with stroked[2]
 * false. The text rect is computed by applying the same scale and offset by hand.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class TriangularCornerShape
    extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        if (index != 0)
        {
            // Only index 0 exists; any other index throws with the index as the message.
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }

        return 3600;
    }

    @Override
    public final int getPathCount()
    {
        return 3;
    }

    @Override
    protected final boolean isHalfTurnSnap()
    {
        return true;
    }

    @Override
    protected final void buildPaths()
    {
        PointF curPoint = new PointF();
        float[] points = new float[2];

        // Uniform scale so the shape keeps its proportions inside the bounds
        Matrix matrix = new Matrix();
        // The smaller axis ratio wins. For a rect 432 wide and 216 high, the ratios are 0.02 and
        // 0.01, so the scale is 0.01 on both axes.
        float scale = Math.min(rect.width() / (float) 21600, rect.height() / (float) 21600);
        // These are the rect's sizes in unit space, not matrix factors. In the 432 by 216 example
        // they are 43200 and 21600. A zero width or height makes the scale 0, and float division
        // then yields infinity or NaN rather than throwing.
        float scaleX = rect.width() / scale;
        float scaleY = rect.height() / scale;
        float translateX = rect.left;
        float translateY = rect.top;
        matrix.preScale(scale, scale);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        // With the default 3600, this is 18000.
        float turnMinusAdj0 = 21600 - adj0;

        Path newPath = new Path();
        curPoint.set(0, 0);
        stroked[0] = true;
        // Every coordinate goes through wrapAngle with its axis extent, not only the
        // adjust-derived ones; the literals 0 and 21600 do too.
        points[0] = wrapAngle(adj0, scaleX);
        points[1] = wrapAngle(0, scaleY);
        a.a(newPath, curPoint, points);
        fillModes[0] = -1;
        points[0] = wrapAngle(0, scaleX);
        points[1] = wrapAngle(adj0, scaleY);
        a.j(newPath, curPoint, points, 2);
        points[0] = wrapAngle(0, scaleX);
        points[1] = wrapAngle(turnMinusAdj0, scaleY);
        a.a(newPath, curPoint, points, 2);
        points[0] = wrapAngle(adj0, scaleX);
        points[1] = wrapAngle(21600, scaleY);
        a.k(newPath, curPoint, points, 2);
        newPath.transform(matrix);
        paths[0] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[1] = true;
        // The y inputs are the same as path 0's, and the x inputs are 21600 minus path 0's
        // (turnMinusAdj0 for adj0, 21600 for 0).
        points[0] = wrapAngle(turnMinusAdj0, scaleX);
        points[1] = wrapAngle(0, scaleY);
        a.a(newPath, curPoint, points);
        fillModes[1] = -1;
        points[0] = wrapAngle(21600, scaleX);
        points[1] = wrapAngle(adj0, scaleY);
        a.j(newPath, curPoint, points, 2);
        points[0] = wrapAngle(21600, scaleX);
        points[1] = wrapAngle(turnMinusAdj0, scaleY);
        a.a(newPath, curPoint, points, 2);
        points[0] = wrapAngle(turnMinusAdj0, scaleX);
        points[1] = wrapAngle(21600, scaleY);
        a.k(newPath, curPoint, points, 2);
        newPath.transform(matrix);
        paths[1] = newPath;

        // Repeats path 0's four points, then continues through path 1's points in reverse order,
        // so the outline closes back at its start.
        newPath = new Path();
        curPoint.set(0, 0);
        stroked[2] = true;
        points[0] = wrapAngle(adj0, scaleX);
        points[1] = wrapAngle(0, scaleY);
        a.a(newPath, curPoint, points);
        // Overrides the true set above, so the closed outline ends unstroked while paths 0 and 1
        // keep their strokes.
        stroked[2] = false;
        points[0] = wrapAngle(0, scaleX);
        points[1] = wrapAngle(adj0, scaleY);
        a.j(newPath, curPoint, points, 2);
        points[0] = wrapAngle(0, scaleX);
        points[1] = wrapAngle(turnMinusAdj0, scaleY);
        a.a(newPath, curPoint, points, 2);
        points[0] = wrapAngle(adj0, scaleX);
        points[1] = wrapAngle(21600, scaleY);
        a.k(newPath, curPoint, points, 2);
        points[0] = wrapAngle(turnMinusAdj0, scaleX);
        points[1] = wrapAngle(21600, scaleY);
        a.a(newPath, curPoint, points, 2);
        points[0] = wrapAngle(21600, scaleX);
        points[1] = wrapAngle(turnMinusAdj0, scaleY);
        a.j(newPath, curPoint, points, 2);
        points[0] = wrapAngle(21600, scaleX);
        points[1] = wrapAngle(adj0, scaleY);
        a.a(newPath, curPoint, points, 2);
        points[0] = wrapAngle(turnMinusAdj0, scaleX);
        points[1] = wrapAngle(0, scaleY);
        a.k(newPath, curPoint, points, 2);
        newPath.close();
        newPath.transform(matrix);
        paths[2] = newPath;

        // Applies the matrix's mapping (value * scale + offset) by hand to the wrapAngle results
        // for the grid edges 0 and 21600. The int cast truncates toward zero.
        int textRectLeft = (int) (wrapAngle(0, scaleX) * scale + translateX);
        int textRectTop = (int) (wrapAngle(0, scaleY) * scale + translateY);
        int textRectRight = (int) (wrapAngle(21600, scaleX) * scale + translateX);
        int textRectBottom = (int) (wrapAngle(21600, scaleY) * scale + translateY);
        textRect.set(textRectLeft, textRectTop, textRectRight, textRectBottom);
    }
}
