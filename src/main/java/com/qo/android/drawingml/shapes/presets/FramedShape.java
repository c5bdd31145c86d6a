/*
 * Builds seven Android paths for a preset shape on a 21600-unit grid, mapped onto rect by one
 * matrix. A single adjust value x1 sets an inner rectangle inset by x1 on every side. It also sets
 * four segments from the grid's corners to the inner corners, an outer square, and a closed
 * three-point path built from values derived from x1. Each path's paths, stroked and fillModes
 * entries share its index. textRect is set to the inner rectangle converted to rect coordinates.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of an outer frame, an inner rectangle inset by the adjust value and corner lines joining them.
 */
public final class FramedShape extends AngleAdjustedGeometry {
    public FramedShape() {
    }

    @Override
    public int getPathCount() {
        return 7;
    }

    @Override
    public int getAdjustCount() {
        // Only index 0 exists, and buildPaths reads only adjustValues[0].
        return 1;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // The default 1350 is an inset in grid units; any other index throws with the index as the
        // message.
        if (index == 0) {
            return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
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
        // A grid value p maps to p * ratio + offset, and the text rectangle below repeats this
        // same formula by hand.
        shapeTransform.postTranslate(shapeOffsetX, shapeOffsetY);

        // evaluate adjust values
        final float curveMax = 21600;

        // Get the values for the easy adjust.
        final float x1 = adjustValues[0];
        // With the default x1 of 1350, x3 is 20250, so the inner rectangle runs from 1350 to 20250
        // on both axes. If x1 exceeds 10800, x3 falls below x1 and the inner corners swap sides.
        final float x3 = curveMax - x1;
        // Both values simplify: y2 = x1 + 2700 and diff = x3 - 2700. With the default, y2 is 4050
        // and diff is 17550.
        final float y2 = 10800 + x1 - 8100;
        final float diff = 8100 + x3 - 10800;

        // path frame
        {
            final Path pathFrame = new Path();
            // ptCur is shared by all seven blocks and is reset before each one.
            ptCur.set(0, 0);
            stroked[0] = true;
            tempFloat6[0] = 0;
            tempFloat6[1] = 0;
            // The outer square starts at (0, 0), and the later calls are given (0, 21600) and
            // (21600, 0) before the path is closed.
            a.a(pathFrame, ptCur, tempFloat6);
            tempFloat6[0] = 0;
            tempFloat6[1] = curveMax;
            a.a(pathFrame, ptCur, tempFloat6, 2);
            tempFloat6[0] = curveMax;
            tempFloat6[1] = 0;
            a.c(pathFrame, ptCur, tempFloat6, 2);
            tempFloat6[0] = curveMax;
            tempFloat6[1] = 0;
            a.a(pathFrame, ptCur, tempFloat6, 2);
            pathFrame.close();
            pathFrame.transform(shapeTransform);

            paths[0] = pathFrame;
            fillModes[0] = 0;
        }

        // inner rectangle.
        {
            final Path pathBottom = new Path();
            ptCur.set(0, 0);
            stroked[1] = true;
            tempFloat6[0] = x1;
            tempFloat6[1] = x1;
            // The inner rectangle starts at (x1, x1). The next call takes the other three corners,
            // (x1, x3), (x3, x3) and (x3, x1), as six floats, and close returns to the start.
            a.a(pathBottom, ptCur, tempFloat6);
            fillModes[1] = -1;
            tempFloat6[0] = x1;
            tempFloat6[1] = x3;
            tempFloat6[2] = x3;
            tempFloat6[3] = x3;
            tempFloat6[4] = x3;
            tempFloat6[5] = x1;
            a.a(pathBottom, ptCur, tempFloat6, 6);
            pathBottom.close();
            pathBottom.transform(shapeTransform);

            paths[1] = pathBottom;
            // fillModes[1] ends as 0, because this write replaces the -1 set earlier in the block;
            // the same holds for paths 2 to 5.
            fillModes[1] = 0;
        }

        // path left top.
        {
            final Path pathLeftTop = new Path();
            ptCur.set(0, 0);
            stroked[2] = true;
            tempFloat6[0] = 0;
            tempFloat6[1] = 0;
            // Each of the four corner paths starts at a corner of the grid and goes to the
            // matching inner corner: (0, 0) to (x1, x1) here, then (0, 21600) to (x1, x3), (21600,
            // 21600) to (x3, x3), and (21600, 0) to (x3, x1).
            a.a(pathLeftTop, ptCur, tempFloat6);
            fillModes[2] = -1;
            tempFloat6[0] = x1;
            tempFloat6[1] = x1;
            a.a(pathLeftTop, ptCur, tempFloat6, 2);

            pathLeftTop.transform(shapeTransform);

            paths[2] = pathLeftTop;
            fillModes[2] = 0;
        }

        // path left bottom.
        {
            final Path pathLeftBottom = new Path();
            ptCur.set(0, 0);
            stroked[3] = true;
            tempFloat6[0] = 0;
            tempFloat6[1] = curveMax;
            a.a(pathLeftBottom, ptCur, tempFloat6);
            fillModes[3] = -1;
            tempFloat6[0] = x1;
            tempFloat6[1] = x3;
            a.a(pathLeftBottom, ptCur, tempFloat6, 2);

            pathLeftBottom.transform(shapeTransform);

            paths[3] = pathLeftBottom;
            fillModes[3] = 0;
        }

        // path right bottom.
        {
            final Path pathRightBottom = new Path();
            ptCur.set(0, 0);
            stroked[4] = true;
            tempFloat6[0] = curveMax;
            tempFloat6[1] = curveMax;
            a.a(pathRightBottom, ptCur, tempFloat6);
            fillModes[4] = -1;
            tempFloat6[0] = x3;
            tempFloat6[1] = x3;
            a.a(pathRightBottom, ptCur, tempFloat6, 2);

            pathRightBottom.transform(shapeTransform);

            paths[4] = pathRightBottom;
            fillModes[4] = 0;
        }

        // path right top.
        {
            final Path pathRightTop = new Path();
            ptCur.set(0, 0);
            stroked[5] = true;
            tempFloat6[0] = curveMax;
            tempFloat6[1] = 0;
            a.a(pathRightTop, ptCur, tempFloat6);
            fillModes[5] = -1;
            tempFloat6[0] = x3;
            tempFloat6[1] = x1;
            a.a(pathRightTop, ptCur, tempFloat6, 2);

            pathRightTop.transform(shapeTransform);

            paths[5] = pathRightTop;
            fillModes[5] = 0;
        }

        // path diagonal.
        {
            final Path pathDiagonal = new Path();
            ptCur.set(0, 0);
            stroked[6] = true;
            tempFloat6[0] = diff;
            tempFloat6[1] = y2;
            // With defaults, this closed path has the points (17550, 4050), (4050, 10800) and
            // (17550, 17550). The count 4 below covers the last two pairs.
            a.a(pathDiagonal, ptCur, tempFloat6);
            tempFloat6[0] = y2;
            tempFloat6[1] = 10800;
            tempFloat6[2] = diff;
            tempFloat6[3] = diff;
            a.a(pathDiagonal, ptCur, tempFloat6, 4);
            pathDiagonal.close();
            pathDiagonal.transform(shapeTransform);

            paths[6] = pathDiagonal;
            // This path alone gets fillMode 3; the other six end at 0.
            fillModes[6] = 3;
        }

        // text rectangle.
        // Round off to the integer.
        final int textLeft = (int) (x1 * shapeRatioWidth + shapeOffsetX);
        final int textTop = (int) (x1 * shapeRatioHeight + shapeOffsetY);
        final int textRight = (int) (x3 * shapeRatioWidth + shapeOffsetX);
        final int textBottom = (int) (x3 * shapeRatioHeight + shapeOffsetY);
        textRect.set(textLeft, textTop, textRight, textBottom);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }
}
