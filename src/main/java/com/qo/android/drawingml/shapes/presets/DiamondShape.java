/*
 * Builds one closed, stroked eight-point outline and a text rectangle centred on (10800, 10800) in
 * a 21600-unit design space, stretched separately on x and y to fill rect. The single adjust value
 * moves the four diagonal points toward or away from the centre. The text box is the square those
 * diagonal points enclose.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DiamondShape extends AngleAdjustedGeometry {

    @Override public int getPathCount() {
        return 1;
    }

    @Override protected boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                // The default 8100 gives 10800 - 8100 = 2700 as the input to dx.
                return 8100;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public int getAdjustCount() {
        return 1;
    }

    @Override
    protected void buildPaths() {
        PointF point = new PointF();
        float[] pointArray = new float[14];
        Matrix matrix = new Matrix();
        float xRatio = ((float) rect.width()) / 21600;
        float yRatio = ((float) rect.height()) / 21600;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(xRatio, yRatio);
        matrix.postTranslate(left, top);

        // 23170 / 32768 approximates sin(45 degrees)
        final float dx = (10800f - adjustValues[0]) * 23170 / 32768;
        // With the default, dx is about 1909.15, so gd2R is about 12709.15 and gd2L about 8890.85;
        // an adjust above 10800 makes dx negative and swaps the two.
        final float gd2R = 10800 + dx;
        final float gd2L = 10800 - dx;

        Path outline = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = 21600;
        pointArray[1] = 10800;
        a.a(outline, point, pointArray);

        pointArray[0] = gd2R;
        pointArray[1] = gd2L;
        pointArray[2] = 10800;
        pointArray[3] = 0;
        pointArray[4] = gd2L;
        pointArray[5] = gd2L;
        pointArray[6] = 0;
        pointArray[7] = 10800;
        pointArray[8] = gd2L;
        pointArray[9] = gd2R;
        pointArray[10] = 10800;
        pointArray[11] = 21600;
        pointArray[12] = gd2R;
        pointArray[13] = gd2R;
        // After (21600, 10800), the seven points alternate between diagonal points and edge
        // midpoints: (gd2R, gd2L), (10800, 0), (gd2L, gd2L), (0, 10800), (gd2L, gd2R), (10800,
        // 21600), (gd2R, gd2R).
        a.a(outline, point, pointArray, 14);
        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        textRect.set((int) (gd2L * xRatio + left), (int) (gd2L * yRatio + top),
                     (int) (gd2R * xRatio + left),
                     (int) (gd2R * yRatio + top));
    }
}
