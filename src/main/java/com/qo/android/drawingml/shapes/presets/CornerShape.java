/*
 * Builds one closed, stroked outline and a text rectangle from a single adjust value in a
 * 21600-unit design space scaled uniformly into rect. Points pass through wrapAngle with the
 * design width or height and are fed to a.a and a.c in a fixed order. The path is then closed,
 * transformed by the scale-then-offset matrix and stored in paths[0].
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CornerShape extends AngleAdjustedGeometry {

    @Override public int getPathCount() {
        return 1;
    }

    @Override protected boolean isHalfTurnSnap() {
        return true;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 2700;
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
        // Four slots are enough, since the largest call here passes four values.
        float[] pointArray = new float[4];
        Matrix matrix = new Matrix();
        float ratio = Math.min(((float) rect.width()) / 21600,
                               ((float) rect.height()) / 21600);
        float width = rect.width() / ratio;
        float height = rect.height() / ratio;
        float left = rect.left;
        float top = rect.top;
        // preScale followed by postTranslate maps a design point p to p * ratio + (left, top).
        matrix.preScale(ratio, ratio);
        matrix.postTranslate(left, top);

        final float adj = adjustValues[0];

        final float maxAdj = 21600 - adj;
        // With adj 2700, ddx = 2929 * 2700 / 10000 = 790.83 and ddxR = 20809.17 bound the text box
        // on both axes.
        final float ddx = (2929 * adj) / 10000;
        final float ddxR = 21600 - ddx;

        Path outline = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = wrapAngle(0, width);
        pointArray[1] = wrapAngle(0, height);
        a.a(outline, point, pointArray);

        pointArray[0] = wrapAngle(0, width);
        pointArray[1] = wrapAngle(21600, height);
        a.a(outline, point, pointArray, 2);

        pointArray[0] = wrapAngle(21600, width);
        pointArray[1] = wrapAngle(0, height);
        a.c(outline, point, pointArray, 2);

        pointArray[0] = wrapAngle(21600, width);
        pointArray[1] = wrapAngle(adj, height);
        pointArray[2] = wrapAngle(maxAdj, width);
        pointArray[3] = wrapAngle(0, height);
        // After the start (0, 0) the points are (0, 21600), then (21600, 0) given to a.c, then
        // (21600, adj) and (maxAdj, 0) here.
        a.a(outline, point, pointArray, 4);
        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        textRect.set((int) (wrapAngle(ddx, width) * ratio + left),
                     (int) (wrapAngle(ddx, height) * ratio + top),
                     (int) (wrapAngle(ddxR, width) * ratio + left),
                     (int) (wrapAngle(ddxR, height) * ratio + top));
    }
}
