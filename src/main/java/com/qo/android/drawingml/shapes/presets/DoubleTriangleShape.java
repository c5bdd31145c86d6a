/*
 * Builds three Android paths for a preset shape on a 21600-unit grid and maps them onto rect with
 * one shared matrix. buildPaths reads four adjust values as two points and passes them through
 * helper class a as the first path. The second path is a vertical segment at the second point's x,
 * spanning the grid's full height. The third traces the outer square. Entries in paths, stroked
 * and fillModes are written by the same index, and textRect is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of an adjustable line, a vertical line and a frame path.
 */
public final class DoubleTriangleShape extends AngleAdjustedGeometry {

    public DoubleTriangleShape() {

    }

    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    public int getAdjustCount() {
        return 4;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // Values are grid coordinates. Index 0 at -8280 and index 2 at -1800 place both default x
        // values left of rect, and index 1 at 24300 lies below it. Indices other than 0 to 3
        // throw.
        switch (index) {
        case 0:
            return -8280;
        case 1:
            return 24300;
        case 2:
            return -1800;
        case 3:
            return 4050;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        final PointF ptCur = new PointF();
        final float[] flo2 = new float[2];
        final Matrix shapeTransform = new Matrix();

        // Ratio for scaling.
        float shapeRatioWidth = rect.width() / 21600.0f;
        float shapeRatioHeight = rect.height() / 21600.0f;

        // Offsets.
        float shapeOffsetX = rect.left;
        float shapeOffsetY = rect.top;
        // Scaling first and then translating maps a grid value p to p * ratio + offset. For
        // example, a rect 216 wide starting at x 0 sends -1800 to -18.
        shapeTransform.preScale(shapeRatioWidth, shapeRatioHeight);
        shapeTransform.postTranslate(shapeOffsetX, shapeOffsetY);

        // evaluate ajustement values
        final float curveMax = 21600;

        final float x1 = adjustValues[0];
        final float y1 = adjustValues[1];
        final float x2 = adjustValues[2];
        final float y2 = adjustValues[3];

        // path left
        {
            final Path pathLeft = new Path();
            // ptCur is shared and is reset before each path so no position leaks between blocks.
            ptCur.set(0, 0);
            stroked[0] = true;
            flo2[0] = x1;
            flo2[1] = y1;
            a.a(pathLeft, ptCur, flo2);
            flo2[0] = x2;
            flo2[1] = y2;
            a.a(pathLeft, ptCur, flo2, 2);

            fillModes[0] = -1;

            pathLeft.transform(shapeTransform);
            paths[0] = pathLeft;
        }

        // path right
        {
            final Path pathRight = new Path();
            ptCur.set(0, 0);
            stroked[1] = true;
            // Reusing x2 ties this vertical segment to the end point of the first path. With
            // defaults, it sits at grid x -1800 from y 0 to 21600.
            flo2[0] = x2;
            flo2[1] = 0;
            a.a(pathRight, ptCur, flo2);
            flo2[0] = x2;
            flo2[1] = curveMax;
            // The count 2 matches the one pair written just above.
            a.a(pathRight, ptCur, flo2, 2);

            fillModes[1] = -1;

            pathRight.transform(shapeTransform);
            paths[1] = pathRight;
        }

        // path filling
        {
            final Path pathFill = new Path();
            ptCur.set(0, 0);
            stroked[2] = true;
            flo2[0] = 0;
            flo2[1] = 0;
            a.a(pathFill, ptCur, flo2);
            flo2[0] = curveMax;
            flo2[1] = 0;
            a.a(pathFill, ptCur, flo2, 2);
            flo2[0] = 0;
            flo2[1] = curveMax;
            a.c(pathFill, ptCur, flo2, 2);
            flo2[0] = 0;
            flo2[1] = curveMax;
            a.a(pathFill, ptCur, flo2, 2);
            // stroked[2] ends as false, because this later write replaces the true set above.
            stroked[2] = false;

            // Closing joins the last point back to (0, 0).
            pathFill.close();
            pathFill.transform(shapeTransform);
            paths[2] = pathFill;
        }

        // The text area is the full rect and does not depend on the adjust values.
        textRect.set(rect);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }
}
