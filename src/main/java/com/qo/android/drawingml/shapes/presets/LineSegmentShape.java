/*
 * Builds a single closed three-point outline with no adjust values, scaled from a 21600-unit
 * square onto the inherited rect. Its text rectangle is fixed in units and moves only with the
 * rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class LineSegmentShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // No adjust values exist, so every index throws.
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
        // Geometry is given in a 21600 x 21600 unit space and scaled onto the shape bounds.
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        // The points are the top-left corner, the bottom-left corner and the top-right corner; the
        // close call joins the last point back to the first.
        a.a(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        a.a(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        a.c(path, pointF, coords, 2);
        // The path is closed before the transform, so the matrix maps the closing edge as well.
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The text box is fixed at x 1800 to 12600 and y 12600 to 19800 in units, scaled to pixels
        // and truncated to int.
        this.textRect.set((int) ((1800.0f * width) + left), (int) ((12600.0f * height) + top), (int) ((12600.0f * width) + left), (int) ((height * 19800.0f) + top));
    }
}
