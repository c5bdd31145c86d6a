/*
 * Builds one closed, stroked outline and a text rectangle from a single adjust value, mapping
 * points from a 21600-unit design space onto rect with one uniform scale so proportions hold.
 * Every coordinate goes through the inherited wrapAngle together with the design width or height.
 * The results land in paths[0], stroked[0] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ChordShape extends AngleAdjustedGeometry {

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
        float[] pointArray = new float[10];
        Matrix matrix = new Matrix();
        // The smaller ratio wins so neither axis overflows rect; width and height are then rect's
        // size in design units, e.g. a 216x432 rect gives ratio 0.01, width 21600 and height
        // 43200.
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
        // The default adj of 2700 gives maxAdj 18900, ddx 790.83 and ddxR 20809.17.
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
        pointArray[2] = wrapAngle(0, width);
        pointArray[3] = wrapAngle(21600, height);
        pointArray[4] = wrapAngle(21600, width);
        pointArray[5] = wrapAngle(21600, height);
        pointArray[6] = wrapAngle(21600, width);
        pointArray[7] = wrapAngle(adj, height);
        pointArray[8] = wrapAngle(maxAdj, width);
        pointArray[9] = wrapAngle(0, height);
        // After the start (adj, 0), the points are (0, adj), (0, 21600), (21600, 21600), (21600,
        // adj) and (maxAdj, 0); close() then joins the last point back to the start.
        a.a(outline, point, pointArray, 10);
        outline.close();
        outline.transform(matrix);
        paths[0] = outline;

        // Same scale and offset as the matrix, applied by hand because textRect takes truncated
        // ints.
        textRect.set((int) (wrapAngle(ddx, width) * ratio + left),
                     (int) (wrapAngle(ddx, height) * ratio + top),
                     (int) (wrapAngle(ddxR, width) * ratio + left),
                     (int) (wrapAngle(ddxR, height) * ratio + top));
    }
}
