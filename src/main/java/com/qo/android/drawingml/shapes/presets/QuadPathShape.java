/*
 * Builds two Android paths for a preset shape on a 21600-unit grid and maps them onto rect with
 * one matrix. buildPaths reads four adjust values as two (x, y) points and passes them, in order,
 * through helper class a as the first path. The second path traces the grid's outer square and is
 * closed. Entries in paths, stroked and fillModes share each path's index, and textRect is the
 * whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of a single adjustable line and a frame path.
 */
public final class QuadPathShape extends AngleAdjustedGeometry {

    public QuadPathShape() {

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
        // Every valid index overwrites this starting value and any other index throws, so it is
        // never returned by itself.
        int defaultAdjust = -1800;
        switch (index) {
        case 0:
            defaultAdjust = -1800;
            break;

        case 1:
            // 24300 lies past the 21600 grid edge, so the default line ends below rect; both
            // default x values, -1800, are left of it.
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
        final float[] tempFloat2 = new float[2];
        // Both paths share this matrix so they keep the same scale and offset.
        final Matrix shapeTransform = new Matrix();

        // Ratio for scaling.
        float shapeRatioWidth = rect.width() / 21600.0f;
        float shapeRatioHeight = rect.height() / 21600.0f;

        // Offsets.
        float shapeOffsetX = rect.left;
        float shapeOffsetY = rect.top;
        // A grid value p maps to p * ratio + offset. For example, a rect 432 high starting at y 0
        // sends 24300 to 486.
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
            // ptCur is reset before each path so the helper calls start from the origin again.
            ptCur.set(0, 0);
            stroked[0] = true;
            tempFloat2[0] = x1;
            tempFloat2[1] = y1;
            a.a(path1, ptCur, tempFloat2);

            tempFloat2[0] = x2;
            tempFloat2[1] = y2;
            // The count 2 matches the one pair in tempFloat2.
            a.a(path1, ptCur, tempFloat2, 2);

            fillModes[0] = -1;

            path1.transform(shapeTransform);
            paths[0] = path1;
        }

        // path filling
        {
            final Path pathFill = new Path();
            ptCur.set(0, 0);
            // Unlike similar shapes in this package, stroked[1] is not set back to false in this
            // block, so it stays true.
            stroked[1] = true;
            tempFloat2[0] = 0;
            tempFloat2[1] = 0;
            a.a(pathFill, ptCur, tempFloat2);
            tempFloat2[0] = curveMax;
            tempFloat2[1] = 0;
            a.a(pathFill, ptCur, tempFloat2, 2);
            tempFloat2[0] = 0;
            tempFloat2[1] = curveMax;
            a.c(pathFill, ptCur, tempFloat2, 2);
            tempFloat2[0] = 0;
            tempFloat2[1] = curveMax;
            a.a(pathFill, ptCur, tempFloat2, 2);

            // Closing joins the last point back to (0, 0).
            pathFill.close();
            pathFill.transform(shapeTransform);
            paths[1] = pathFill;
        }

        // The text area is the full rect.
        textRect.set(rect);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }
}
