/*
 * Builds one closed, stroked outline and a text rectangle for a preset shape whose single adjust
 * value sets where points sit along the edges. buildPaths reads the inherited rect and
 * adjustValues and maps points from a 21600-unit design space onto rect with one uniform scale. It
 * writes paths[0], stroked[0] and textRect, so rect and adjustValues must hold current values
 * before it runs.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BevelShape extends AngleAdjustedGeometry {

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
                // Default of 2700 design units; any other index throws with the index as message,
                // which matches the single adjust reported by getAdjustCount.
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
        float[] pointArray = new float[10];
        Matrix matrix = new Matrix();
        // Taking the smaller ratio keeps the scale uniform, and width and height then measure rect
        // in design units: a 432x216 rect gives ratio 0.01, width 43200 and height 21600.
        float ratio = Math.min(((float) rect.width()) / 21600,
                               ((float) rect.height()) / 21600);
        float width = rect.width() / ratio;
        float height = rect.height() / ratio;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(ratio, ratio);
        matrix.postTranslate(left, top);

        final float adj = adjustValues[0];

        final float maxAdj = 21600 - adj;
        // With the default 2700, maxAdj is 18900, ddx is 2929 * 2700 / 10000 = 790.83 and ddxR is
        // 20809.17; the math is in float because adj is a float.
        final float ddx = (2929 * adj) / 10000;
        final float ddxR = 21600 - ddx;

        Path outline = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = wrapAngle(adj, width);
        pointArray[1] = wrapAngle(0, height);
        a.a(outline, point, pointArray);

        pointArray[0] = wrapAngle(0, width);
        pointArray[1] = wrapAngle(adj, height);
        // a.j gets only the pair (0, adj), and the ten values passed next begin again with that
        // same pair.
        a.j(outline, point, pointArray, 2);

        pointArray[0] = wrapAngle(0, width);
        pointArray[1] = wrapAngle(adj, height);
        pointArray[2] = wrapAngle(0, width);
        pointArray[3] = wrapAngle(21600, height);
        pointArray[4] = wrapAngle(21600, width);
        pointArray[5] = wrapAngle(21600, height);
        pointArray[6] = wrapAngle(21600, width);
        pointArray[7] = wrapAngle(adj, height);
        pointArray[8] = wrapAngle(maxAdj, width);
        pointArray[9] = wrapAngle(0, height);
        a.a(outline, point, pointArray, 10);

        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        // Points are mapped by hand with the same scale and offset as the matrix, then truncated
        // to int for textRect.
        textRect.set((int) (wrapAngle(ddx, width) * ratio + left),
                     (int) (wrapAngle(ddx, height) * ratio + top),
                     (int) (wrapAngle(ddxR, width) * ratio + left),
                     (int) (wrapAngle(ddxR, height) * ratio + top));
    }
}
