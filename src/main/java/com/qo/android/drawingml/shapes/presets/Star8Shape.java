/*
 * Builds one closed, stroked sixteen-point star outline and a text rectangle on a 21600-unit
 * design space, stretched separately on x and y to fill rect. The adjust value is subtracted from
 * 10800 to give the distance of the eight inner points from the centre; these points lie on the
 * directions halfway between neighbouring tips. The eight tips sit at the edge midpoints and at
 * 3163 or 18436 on both axes for the diagonals. The text box is a square inset by the 45-degree
 * share of the inner distance.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Star8Shape extends AngleAdjustedGeometry {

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
                // The default 2538 leaves an inner distance of 8262 design units.
                return 2538;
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
        float[] pointArray = new float[30];
        Matrix matrix = new Matrix();
        float xRatio = ((float) rect.width()) / 21600;
        float yRatio = ((float) rect.height()) / 21600;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(xRatio, yRatio);
        matrix.postTranslate(left, top);

        final float adj = 10800f - adjustValues[0];
        // 30274, 12540 and 23170 over 32768 approximate cos(22.5), sin(22.5) and sin(45 degrees)
        final float dx1 = 30274 * adj / 32768;
        final float dx2 = 12540 * adj / 32768;
        final float dx3 = adj * 23170 / 32768;

        // With the default, dx1 is about 7633.2 and dx2 about 3161.8, so gd2R is about 18433.2,
        // gd2gd1B 13961.8, gd1B 3166.8 and gd1R 7638.2.
        final float gd2R = 10800 + dx1;
        final float gd2gd1B = 10800 + dx2;
        final float gd1B = 10800 - dx1;
        final float gd1R = 10800 - dx2;

        // With the default, dx3 is about 5842, giving a text box from about 4958 to 16642 on both
        // axes.
        final float textR = 10800 + dx3;
        final float textL = 10800 - dx3;

        Path outline = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = 21600;
        pointArray[1] = 10800;
        a.a(outline, point, pointArray);

        pointArray[0] = gd2R;
        pointArray[1] = gd1R;
        pointArray[2] = 18436;
        pointArray[3] = 3163;
        pointArray[4] = gd2gd1B;
        pointArray[5] = gd1B;
        pointArray[6] = 10800;
        pointArray[7] = 0;
        pointArray[8] = gd1R;
        pointArray[9] = gd1B;
        pointArray[10] = 3163;
        pointArray[11] = 3163;
        pointArray[12] = gd1B;
        pointArray[13] = gd1R;
        pointArray[14] = 0;
        pointArray[15] = 10800;
        pointArray[16] = gd1B;
        pointArray[17] = gd2gd1B;
        pointArray[18] = 3163;
        pointArray[19] = 18436;
        pointArray[20] = gd1R;
        pointArray[21] = gd2R;
        pointArray[22] = 10800;
        pointArray[23] = 21600;
        pointArray[24] = gd2gd1B;
        pointArray[25] = gd2R;
        pointArray[26] = 18436;
        pointArray[27] = 18436;
        pointArray[28] = gd2R;
        pointArray[29] = gd2gd1B;
        // Tips and inner points alternate, from just after the right tip to the inner point just
        // below it; close() joins that point back to (21600, 10800).
        a.a(outline, point, pointArray, 30);
        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        textRect.set(
                (int) (textL * xRatio + left), (int) (textL * yRatio + top),
                (int) (textR * xRatio + left),
                (int) (textR * yRatio + top));
    }
}
