/*
 * Builds three Android paths for a preset shape on a 21600-unit grid, all mapped onto rect by one
 * matrix. buildPaths reads six adjust values as three (x, y) points. It passes the first point and
 * then the other two through helper class a to form the first path. The second path is a vertical
 * segment at the third point's x, spanning the grid's full height, and the third traces the outer
 * square. Entries in paths, stroked and fillModes share each path's index, and textRect is the
 * whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset geometry of a two-segment line through adjustable points, a vertical line and a frame path.
 */
public final class FourWayShape extends AngleAdjustedGeometry {

    public FourWayShape() {

    }

    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    public int getAdjustCount() {
        // buildPaths reads exactly these six values as three pairs, so this count must match the
        // switch below.
        return 6;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // Defaults are grid coordinates. The x values -10080, -3600 and -1800 all lie left of
        // rect, and y 24300 lies below it. Any index outside 0 to 5 throws.
        switch (index) {
        case 0:
            return -10080;
        case 1:
            return 24300;
        case 2:
            return -3600;
        case 3:
            return 4050;
        case 4:
            return -1800;
        case 5:
            return 4050;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        final PointF ptCur = new PointF();
        final float[] flo4 = new float[4];
        final Matrix shapeTransform = new Matrix();

        // Ratio for scaling.
        float shapeRatioWidth = rect.width() / 21600.0f;
        float shapeRatioHeight = rect.height() / 21600.0f;

        // Offsets.
        float shapeOffsetX = rect.left;
        float shapeOffsetY = rect.top;
        shapeTransform.preScale(shapeRatioWidth, shapeRatioHeight);
        // A grid value p ends up at p * ratio + offset. For example, rect left 10 and width 2160
        // give a ratio of 0.1, so x -3600 lands at -350.
        shapeTransform.postTranslate(shapeOffsetX, shapeOffsetY);

        // evaluate ajustement values
        final float curveMax = 21600;

        final float x1 = adjustValues[0];
        final float y1 = adjustValues[1];
        final float x2 = adjustValues[2];
        final float y2 = adjustValues[3];

        final float x3 = adjustValues[4];
        final float y3 = adjustValues[5];

        // path1
        {
            final Path path1 = new Path();
            // ptCur is reset before each path because it is reused across all three blocks.
            ptCur.set(0, 0);
            stroked[0] = true;
            flo4[0] = x1;
            flo4[1] = y1;
            a.a(path1, ptCur, flo4);
            flo4[0] = x2;
            flo4[1] = y2;
            flo4[2] = x3;
            flo4[3] = y3;
            // The count 4 matches the two pairs now in flo4.
            a.a(path1, ptCur, flo4, 4);

            fillModes[0] = -1;

            path1.transform(shapeTransform);
            paths[0] = path1;
        }

        // path2
        {
            final Path path2 = new Path();
            ptCur.set(0, 0);
            stroked[1] = true;
            // Using x3 anchors the vertical segment at the x of the first path's last point. With
            // defaults, that is grid x -1800.
            flo4[0] = x3;
            flo4[1] = 0;
            a.a(path2, ptCur, flo4);
            flo4[0] = x3;
            flo4[1] = curveMax;
            a.a(path2, ptCur, flo4, 2);
            fillModes[1] = -1;

            path2.transform(shapeTransform);
            paths[1] = path2;
        }

        // path filling
        {
            final Path pathFill = new Path();
            ptCur.set(0, 0);
            stroked[2] = true;
            flo4[0] = 0;
            flo4[1] = 0;
            a.a(pathFill, ptCur, flo4);
            flo4[0] = curveMax;
            flo4[1] = 0;
            a.a(pathFill, ptCur, flo4, 2);
            flo4[0] = 0;
            flo4[1] = curveMax;
            a.c(pathFill, ptCur, flo4, 2);
            flo4[0] = 0;
            flo4[1] = curveMax;
            a.a(pathFill, ptCur, flo4, 2);
            // This later write leaves stroked[2] as false.
            stroked[2] = false;

            // Closing joins the last point back to (0, 0).
            pathFill.close();
            pathFill.transform(shapeTransform);
            paths[2] = pathFill;
        }

        // The text area covers the whole rect.
        textRect.set(rect);
    }

    @Override
    protected boolean isHalfTurnSnap() {
        return false;
    }
}
