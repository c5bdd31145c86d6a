/*
 * Builds three Paths from one adjust value on a 21600 by 21600 grid mapped onto rect. Path 0
 * traces a left-hand outline from (2*adj, 0) down to (2*adj, 21600). Path 1 uses the same y values
 * with each x replaced by 21600 minus x. Both are stroked, open, and have fill mode -1. Path 2
 * joins path 0 to path 1 run in reverse, closes, and ends unstroked. The text rect spans the full
 * scaled grid.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class TripleLeafShape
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
            // Only index 0 is valid; anything else throws with the index as the message.
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }

        return 1800;
    }

    @Override
    public final int getPathCount()
    {
        return 3;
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
        float[] points = new float[4];

        Matrix matrix = new Matrix();
        float scaleX = rect.width() / (float) 21600;
        float scaleY = rect.height() / (float) 21600;
        float translateX = rect.left;
        float translateY = rect.top;
        // A unit point maps to (x*scaleX + rect.left, y*scaleY + rect.top).
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);

        float adj0 = adjustValues[0];
        // With the default 1800, the derived values are turnMinusAdj 19800, halfTurn 10800,
        // halfTurnMinusAdj 9000, halfTurnPlusAdj 12600, adjDoubled 3600 and turnMinusAdjDoubled
        // 18000.
        float turnMinusAdj = 21600 - adj0;
        // Integer division, but 21600 is even, so the result is exactly 10800.
        float halfTurn = 21600 / 2;
        float halfTurnMinusAdj = halfTurn - adj0;
        float halfTurnPlusAdj = halfTurn + adj0;
        float adjDoubled = adj0 * 2;
        float turnMinusAdjDoubled = 21600 - adjDoubled;


        Path newPath = new Path();
        curPoint.set(0, 0);
        stroked[0] = true;
        // With the defaults, path 0's points run (3600,0), (1800,1800), (1800,9000), then
        // (0,10800) and (1800,12600) in one call, then (1800,19800), and end at (3600,21600).
        points[0] = adjDoubled;
        points[1] = 0;
        a.a(newPath, curPoint, points);

        fillModes[0] = -1;
        points[0] = adj0;
        points[1] = adj0;
        a.j(newPath, curPoint, points, 2);
        points[0] = adj0;
        points[1] = halfTurnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = 0;
        points[1] = halfTurn;
        points[2] = adj0;
        points[3] = halfTurnPlusAdj;
        // The count 4 covers both points written just above.
        a.k(newPath, curPoint, points, 4);
        points[0] = adj0;
        points[1] = turnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = adjDoubled;
        points[1] = 21600;
        a.k(newPath, curPoint, points, 2);
        newPath.transform(matrix);
        paths[0] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[1] = true;
        // Each x is 21600 minus path 0's x and each y is unchanged, which holds for any adj0. With
        // the defaults, the start is (18000,0).
        points[0] = turnMinusAdjDoubled;
        points[1] = 0;
        a.a(newPath, curPoint, points);

        fillModes[1] = -1;
        points[0] = turnMinusAdj;
        points[1] = adj0;
        a.j(newPath, curPoint, points, 2);
        points[0] = turnMinusAdj;
        points[1] = halfTurnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = 21600;
        points[1] = halfTurn;
        points[2] = turnMinusAdj;
        points[3] = halfTurnPlusAdj;
        a.k(newPath, curPoint, points, 4);
        points[0] = turnMinusAdj;
        points[1] = turnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = turnMinusAdjDoubled;
        points[1] = 21600;
        a.k(newPath, curPoint, points, 2);
        newPath.transform(matrix);
        paths[1] = newPath;

        newPath = new Path();
        curPoint.set(0, 0);
        stroked[2] = true;
        // Follows path 0's points to (3600,21600), then crosses to (18000,21600) and walks path
        // 1's points in reverse back to (18000,0).
        points[0] = adjDoubled;
        points[1] = 0;
        a.a(newPath, curPoint, points);
        // Replaces the true set above, so the closed outline ends unstroked.
        stroked[2] = false;
        points[0] = adj0;
        points[1] = adj0;
        a.j(newPath, curPoint, points, 2);
        points[0] = adj0;
        points[1] = halfTurnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = 0;
        points[1] = halfTurn;
        points[2] = adj0;
        points[3] = halfTurnPlusAdj;
        a.k(newPath, curPoint, points, 4);
        points[0] = adj0;
        points[1] = turnMinusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = adjDoubled;
        points[1] = 21600;
        a.k(newPath, curPoint, points, 2);
        points[0] = turnMinusAdjDoubled;
        points[1] = 21600;
        a.a(newPath, curPoint, points, 2);
        points[0] = turnMinusAdj;
        points[1] = turnMinusAdj;
        a.j(newPath, curPoint, points, 2);
        points[0] = turnMinusAdj;
        points[1] = halfTurnPlusAdj;
        a.a(newPath, curPoint, points, 2);
        points[0] = 21600;
        points[1] = halfTurn;
        points[2] = turnMinusAdj;
        points[3] = halfTurnMinusAdj;
        // In this reversed pass the four-point call lists halfTurnMinusAdj last, the opposite
        // order from path 1.
        a.k(newPath, curPoint, points, 4);
        points[0] = turnMinusAdj;
        points[1] = adj0;
        a.a(newPath, curPoint, points, 2);
        points[0] = turnMinusAdjDoubled;
        points[1] = 0;
        a.k(newPath, curPoint, points, 2);
        newPath.close();
        newPath.transform(matrix);
        paths[2] = newPath;

        // Maps the grid edges 0 and 21600 through the same scale and offset as the matrix,
        // truncated to int. The result spans the rect's own edges.
        int textRectLeft = (int) (0 * scaleX + translateX);
        int textRectTop = (int) (0 * scaleY + translateY);
        int textRectRight = (int) (21600 * scaleX + translateX);
        int textRectBottom = (int) (21600 * scaleY + translateY);
        textRect.set(textRectLeft, textRectTop, textRectRight, textRectBottom);
    }
}
