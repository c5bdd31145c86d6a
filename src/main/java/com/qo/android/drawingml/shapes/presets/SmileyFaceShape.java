/*
 * Builds four stroked sub-paths on a 21600-unit design space stretched separately on each axis to
 * fill rect. They are an outer ring through the four edge midpoints, two small loops of radius
 * 1125 centred at (7340, 7570) and (14260, 7570), and an open curve whose height follows the one
 * adjust value. Every path except the last is closed; each is transformed by the same matrix and
 * stored with its stroked flag and fillModes entry. The text box is fixed at 3163..18437 on both
 * axes.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Four sub-paths.
 */
public final class SmileyFaceShape extends AngleAdjustedGeometry {

    @Override public int getPathCount() {
        // Must match the paths, stroked and fillModes slots 0 to 3 that buildPaths fills.
        return 4;
    }

    @Override protected boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                // The default 17520 puts the curve's ends at y 15510 and its middle points at y
                // 18190.
                return 17520;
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
        float[] pointArray = new float[8];
        Matrix matrix = new Matrix();
        float xRatio = ((float) rect.width()) / 21600;
        float yRatio = ((float) rect.height()) / 21600;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(xRatio, yRatio);
        matrix.postTranslate(left, top);

        final float adj = adjustValues[0];

        final float  mcX = 10800;
        // With adj 17520, gd6dX = 33030 - 17520 = 15510 and gd6dY = 23360 - 5170 = 18190; each
        // unit added to adj lowers gd6dX by 1 and raises gd6dY by 5/3.
        final float gd6dX = 33030 - adj;
        final float gd6dY = adj * 4 / 3 - gd6dX / 3;

        Path outerCircle = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = mcX;
        pointArray[1] = 0;
        a.a(outerCircle, point, pointArray);

        pointArray[0] = 0;
        pointArray[1] = mcX;
        pointArray[2] = mcX;
        pointArray[3] = 21600;
        pointArray[4] = 21600;
        pointArray[5] = mcX;
        pointArray[6] = mcX;
        pointArray[7] = 0;
        // From the start (10800, 0) the points are (0, 10800), (10800, 21600), (21600, 10800) and
        // back to (10800, 0).
        a.j(outerCircle, point, pointArray, 8);

        outerCircle.close();
        outerCircle.transform(matrix);
        paths[0] = outerCircle;
        fillModes[0] = 0;

        Path eyePath1 = new Path();

        point.set(0, 0);
        stroked[1] = true;
        pointArray[0] = 7340;
        pointArray[1] = 6445;
        a.a(eyePath1, point, pointArray);

        pointArray[0] = 6215;
        pointArray[1] = 7570;
        pointArray[2] = 7340;
        pointArray[3] = 8695;
        pointArray[4] = 8465;
        pointArray[5] = 7570;
        pointArray[6] = 7340;
        pointArray[7] = 6445;
        // Each loop visits the top, left, bottom and right of its circle and returns to the top;
        // the second loop mirrors the first about x 10800.
        a.j(eyePath1, point, pointArray, 8);

        eyePath1.close();
        eyePath1.transform(matrix);
        paths[1] = eyePath1;
        fillModes[1] = 4;

        Path eyePath2 = new Path();

        point.set(0, 0);
        stroked[2] = true;
        pointArray[0] = 14260;
        pointArray[1] = 6445;
        a.a(eyePath2, point, pointArray);

        pointArray[0] = 13135;
        pointArray[1] = 7570;
        pointArray[2] = 14260;
        pointArray[3] = 8695;
        pointArray[4] = 15385;
        pointArray[5] = 7570;
        pointArray[6] = 14260;
        pointArray[7] = 6445;
        a.j(eyePath2, point, pointArray, 8);

        eyePath2.close();
        eyePath2.transform(matrix);
        paths[2] = eyePath2;
        fillModes[2] = 4;

        Path smilePath = new Path();

        point.set(0, 0);
        stroked[3] = true;
        pointArray[0] = 4960;
        pointArray[1] = gd6dX;
        a.a(smilePath, point, pointArray);

        pointArray[0] = 8853;
        pointArray[1] = gd6dY;
        pointArray[2] = 12747;
        pointArray[3] = gd6dY;
        pointArray[4] = 16640;
        pointArray[5] = gd6dX;
        // The end points 4960 and 16640 and the middle points 8853 and 12747 are symmetric about x
        // 10800, and this path is not closed before transform.
        a.b(smilePath, point, pointArray, 6);
        fillModes[3] = -1;

        smilePath.transform(matrix);
        paths[3] = smilePath;
        fillModes[3] = -1;

        // The text box does not depend on adj and is mapped with the same per-axis scale and
        // offset as the matrix.
        textRect.set((int) (3163 * xRatio + left), (int) (3163 * yRatio + top),
                (int) (18437 * xRatio + left),
                (int) (18437 * yRatio + top));
    }
}
