/*
 * Builds three Android paths for a preset shape on a 21600-unit grid, mapped onto rect by one
 * shared matrix. buildPaths reads eight adjust values as four (x, y) points. It passes the first
 * point and then the other three through helper class a to form the first path, which is not
 * closed. The second path is a vertical segment at the last point's x, spanning the grid's full
 * height, and the third traces the outer square and is closed. Entries in paths, stroked and
 * fillModes are written by the same index, and textRect is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of an unclosed curve through three adjustable points, a vertical line and a frame path.
 */
public final class TripleCurveShape extends AngleAdjustedGeometry {
    public TripleCurveShape() {
    }

    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    public int getAdjustCount() {
        // buildPaths reads indices 0 to 7 as four pairs, so this count and the switch below must
        // change together.
        return 8;
    }

    /**
     * Returns the default value for adjust value index.
     */
    @Override
    protected int getDefaultAdjust(int index) {
        // Defaults are grid values. Index 2 and index 4 at 25200 exceed 21600 and lie right of
        // rect, while index 6 at 4050 puts the vertical segment inside it. Any other index throws,
        // with the index as the message.
        switch (index) {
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
            return 4050;

        case 7:
            return 4050;

        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        final PointF ptCur = new PointF();
        final float[] tempFloat6 = new float[6];
        final Matrix shapeTransform = new Matrix();

        // Ratio for scaling.
        float shapeRatioWidth = rect.width() / 21600.0f;
        float shapeRatioHeight = rect.height() / 21600.0f;

        // Offsets.
        float shapeOffsetX = rect.left;
        float shapeOffsetY = rect.top;
        shapeTransform.preScale(shapeRatioWidth, shapeRatioHeight);
        // A grid value p maps to p * ratio + offset. For example, rect left 100 and width 216 give
        // a ratio of 0.01, so x4 4050 lands at 140.5.
        shapeTransform.postTranslate(shapeOffsetX, shapeOffsetY);

        // evaluate ajustement values
        final float curveMax = 21600;

        final float x1 = adjustValues[0];
        final float y1 = adjustValues[1];
        final float x2 = adjustValues[2];
        final float y2 = adjustValues[3];
        final float x3 = adjustValues[4];
        final float y3 = adjustValues[5];
        final float x4 = adjustValues[6];
        final float y4 = adjustValues[7];

        // path left
        {
            final Path pathLeft = new Path();
            // ptCur is reused by every block and is reset to the origin before each path.
            ptCur.set(0, 0);
            stroked[0] = true;
            tempFloat6[0] = x1;
            tempFloat6[1] = y1;
            a.a(pathLeft, ptCur, tempFloat6);
            tempFloat6[0] = x2;
            tempFloat6[1] = y2;
            tempFloat6[2] = x3;
            tempFloat6[3] = y3;
            tempFloat6[4] = x4;
            tempFloat6[5] = y4;
            // The count 6 matches the three pairs written just above.
            a.a(pathLeft, ptCur, tempFloat6, 6);

            fillModes[0] = -1;

            pathLeft.transform(shapeTransform);
            paths[0] = pathLeft;
        }

        // path right
        {
            final Path pathRight = new Path();
            ptCur.set(0, 0);
            stroked[1] = true;
            // Both ends use x4, tying this segment to the first path's last point. With defaults,
            // it runs at grid x 4050 from y 0 to 21600.
            tempFloat6[0] = x4;
            tempFloat6[1] = 0;
            a.a(pathRight, ptCur, tempFloat6);
            tempFloat6[0] = x4;
            tempFloat6[1] = curveMax;
            a.a(pathRight, ptCur, tempFloat6, 2);

            fillModes[1] = -1;

            pathRight.transform(shapeTransform);
            paths[1] = pathRight;
        }

        // path filling
        {
            final Path pathFill = new Path();
            ptCur.set(0, 0);
            // stroked[2] is never reset in this block, so it stays true.
            stroked[2] = true;
            tempFloat6[0] = 0;
            tempFloat6[1] = 0;
            a.a(pathFill, ptCur, tempFloat6);
            tempFloat6[0] = curveMax;
            tempFloat6[1] = 0;
            a.a(pathFill, ptCur, tempFloat6, 2);
            tempFloat6[0] = 0;
            tempFloat6[1] = curveMax;
            a.c(pathFill, ptCur, tempFloat6, 2);
            tempFloat6[0] = 0;
            tempFloat6[1] = curveMax;
            a.a(pathFill, ptCur, tempFloat6, 2);

            // Closing joins the last point back to (0, 0).
            pathFill.close();
            pathFill.transform(shapeTransform);
            paths[2] = pathFill;
        }

        // The text area is the full rect regardless of the adjust values.
        textRect.set(rect);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }
}
