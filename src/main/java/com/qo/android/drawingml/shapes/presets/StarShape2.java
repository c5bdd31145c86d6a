/*
 * Builds one closed, stroked outline from fixed design-space constants, stretched separately on x
 * and y to fill rect, plus a fixed text rectangle. The outline starts at the top centre (10800,
 * 0). It alternates a.a calls, whose points all lie within 0..21600, with a.c calls, whose values
 * include negatives.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class StarShape2 extends AngleAdjustedGeometry {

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
                // The only adjust, index 0, defaults to 0; any other index throws with the index
                // as message.
                return 0;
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
        float[] pointArray = new float[6];
        Matrix matrix = new Matrix();
        // xRatio and yRatio differ whenever rect is not square, so the outline stretches rather
        // than keeping its proportions.
        float xRatio = ((float) rect.width()) / 21600;
        float yRatio = ((float) rect.height()) / 21600;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(xRatio, yRatio);
        matrix.postTranslate(left, top);

        int[] adjustValues = this.adjustValues;
        final float tx1 = 6720;
        final float tx2 = 8280;
        final float tx3 = 14880;
        final float tx4 = 4200;
        final float tx5 = 6600;
        final float tx6 = 17400;

        final float ty1 = 5146;
        final float ty2 = 5019;
        final float ty3 = 13405;
        // ty5 is the negated ty2, -5019, and is passed to a.c below.
        final float ty5 = -ty2;

        Path outline = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = 10800;
        pointArray[1] = 0;
        a.a(outline, point, pointArray);

        // The a.a points here and below are (8280, 8259), (0, 8259), (4200, 21600), (17400,
        // 21600), (14880, 13405) and (21600, 8259); the a.c calls get (6720, 5146), (6600, -5019)
        // and (-8280, 0).
        pointArray[0] = tx2;
        pointArray[1] = 8259;
        pointArray[2] = 0;
        pointArray[3] = 8259;
        a.a(outline, point, pointArray, 4);

        pointArray[0] = tx1;
        pointArray[1] = ty1;
        a.c(outline, point, pointArray, 2);

        pointArray[0] = tx4;
        pointArray[1] = 21600;
        a.a(outline, point, pointArray, 2);

        pointArray[0] = tx5;
        pointArray[1] = ty5;
        a.c(outline, point, pointArray, 2);

        pointArray[0] = tx6;
        pointArray[1] = 21600;
        pointArray[2] = tx3;
        pointArray[3] = ty3;
        pointArray[4] = 21600;
        pointArray[5] = 8259;
        a.a(outline, point, pointArray, 6);

        pointArray[0] = -tx2;
        pointArray[1] = 0;
        a.c(outline, point, pointArray, 2);
        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        // The text box spans x 6720..14880 and y 8259..15628 in design units, mapped with the same
        // per-axis scale and offset as the matrix.
        textRect.set((int) (tx1 * xRatio + left), (int) (8259 * yRatio + top),
                     (int) (tx3 * xRatio + left),
                     (int) (15628 * yRatio + top));
    }
}
