/*
 * Builds two Android paths for a preset shape drawn on a 21600-unit grid and mapped onto rect by
 * one matrix. buildPaths reads four adjust values as two (x, y) points and passes them, in order,
 * through helper class a into the first path. The second path traces the grid's outer square and
 * is closed. Each path's entries in paths, stroked and fillModes share its index, and textRect is
 * set to the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of a single adjustable line and an unstroked frame path.
 */
public final class DoubleBendShape extends AngleAdjustedGeometry {

    public DoubleBendShape() {

    }

    @Override
    public int getPathCount() {
        return 2;
    }

    @Override
    public int getAdjustCount() {
        return 4;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // Each valid index assigns its own value and any other index throws, so this starting
        // value is never returned by itself.
        int defaultAdjust = -1800;
        switch (index) {
        case 0:
            defaultAdjust = -1800;
            break;

        case 1:
            // At 24300 this y is past 21600, so the default end of the line lies below rect; the
            // default x values of -1800 put both points left of rect.
            defaultAdjust = 24300;
            break;
        case 2:
            defaultAdjust = -1800;
            break;

        case 3:
            defaultAdjust = 4050;
            break;

        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        return defaultAdjust;
    }

    @Override
    protected void buildPaths() {

        final PointF ptCur = new PointF();
        final float[] flo2 = new float[2];
        // One matrix is shared by both paths, so the line and the frame stay aligned with each
        // other.
        final Matrix shapeTransform = new Matrix();

        // Ratio for scaling.
        float shapeRatioWidth = rect.width() / 21600.0f;
        float shapeRatioHeight = rect.height() / 21600.0f;

        // Offsets.
        float shapeOffsetX = rect.left;
        float shapeOffsetY = rect.top;
        // A grid value p maps to p * ratio + offset. For example, rect top 20 and height 432 give
        // a ratio of 0.02, so y 24300 lands at 506.
        shapeTransform.preScale(shapeRatioWidth, shapeRatioHeight);
        shapeTransform.postTranslate(shapeOffsetX, shapeOffsetY);

        // evaluate ajustement values
        final float curveMax = 21600;

        final float x1 = adjustValues[0];
        final float y1 = adjustValues[1];
        final float x2 = adjustValues[2];
        final float y2 = adjustValues[3];

        // path1
        {
            final Path path1 = new Path();
            // ptCur is reset before each path so the previous path's position is not carried into
            // the helper calls.
            ptCur.set(0, 0);
            stroked[0] = true;
            flo2[0] = x1;
            flo2[1] = y1;
            a.a(path1, ptCur, flo2);

            flo2[0] = x2;
            flo2[1] = y2;
            // The count 2 matches the single pair now in flo2.
            a.a(path1, ptCur, flo2, 2);

            fillModes[0] = -1;

            path1.transform(shapeTransform);
            paths[0] = path1;
        }

        // path filling
        {
            final Path pathFill = new Path();
            ptCur.set(0, 0);
            stroked[1] = true;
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
            // stroked[1] is switched back to false here, and that is the value it keeps.
            stroked[1] = false;

            pathFill.close();
            pathFill.transform(shapeTransform);
            paths[1] = pathFill;
        }

        // The text area is the full rect, whatever the adjust values are.
        textRect.set(rect);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }

}
