/*
 * Builds one closed five-point outline from a single adjust value. Unlike a per-axis stretch, it
 * uses one uniform scale taken from the rect's shorter side. Each coordinate passes through
 * fitToExtent, together with its axis extent measured in units, before it is used, and the text
 * rectangle goes through the same helper. buildPaths writes paths[0], marks it stroked and sets
 * the text rectangle.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SquareEdgeShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return true;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // The only adjust defaults to 2700, and any other index throws.
        if (i == 0) {
            return 2700;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[2];
        Matrix matrix = new Matrix();
        // A single uniform scale keeps the 21600-unit geometry proportional.
        float min = Math.min(this.rect.width() / 21600.0f, this.rect.height() / 21600.0f);
        // Here width and height are the rect's size measured in units rather than scales; for a
        // 200 by 100 rect, min is 100/21600, so width is 43200 and height is 21600.
        float width = this.rect.width() / min;
        float height = this.rect.height() / min;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(min, min);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float x1 = 21600.0f - adj0;
        // The text inset is adj0 times 0.2929, about 790.8 for 2700, which gives a textEnd of
        // about 20809.2.
        float textInset = (2929.0f * adj0) / 10000.0f;
        float textEnd = 21600.0f - textInset;
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = fitToExtent(0.0f, width);
        coords[1] = fitToExtent(0.0f, height);
        // The points are (0,0), (0,21600), (21600,0), (21600, adj0) and (x1, 0), each fitted along
        // its own axis, and the close call joins the last point back to the first.
        a.a(path, pointF, coords);
        coords[0] = fitToExtent(0.0f, width);
        coords[1] = fitToExtent(21600.0f, height);
        a.a(path, pointF, coords, 2);
        coords[0] = fitToExtent(21600.0f, width);
        coords[1] = fitToExtent(0.0f, height);
        a.c(path, pointF, coords, 2);
        coords[0] = fitToExtent(21600.0f, width);
        coords[1] = fitToExtent(adj0, height);
        a.a(path, pointF, coords, 2);
        coords[0] = fitToExtent(x1, width);
        coords[1] = fitToExtent(0.0f, height);
        a.k(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The text box is multiplied by min on both axes, because width and height hold unit
        // extents here and not per-unit scales.
        this.textRect.set((int) ((fitToExtent(textInset, width) * min) + left), (int) ((fitToExtent(textInset, height) * min) + top), (int) ((fitToExtent(textEnd, width) * min) + left), (int) ((min * fitToExtent(textEnd, height)) + top));
    }
}
