/*
 * Builds one open four-point outline in a 21600-unit square whose right-edge points are inset by a
 * single adjust value, then scales it onto the inherited rect. buildPaths stores it in paths[0],
 * marks it stroked and sets a text rectangle that is narrowed top and bottom in proportion to
 * adj0.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class HalfWedgeShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // The only adjust defaults to 1800, and any index other than 0 throws.
        if (i == 0) {
            return 1800;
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
        // Geometry is given in a 21600 x 21600 unit space and scaled onto the shape bounds.
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        // y1 mirrors adj0 about the bottom edge; with adj0 1800 it is 19800.
        float y1 = 21600.0f - adj0;
        // The text inset is adj0 scaled by 9598/32768; with 1800 it is about 527.2, so textBottom
        // is about 21072.8.
        float textTop = (9598.0f * adj0) / 32768.0f;
        float textBottom = 21600.0f - textTop;
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        // The points are (0,0), (21600, adj0), (21600, y1) and (0, 21600); there is no close call,
        // so the outline stays open.
        a.a(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = adj0;
        a.j(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = y1;
        a.a(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        a.k(path, pointF, coords, 2);
        path.transform(matrix);
        this.paths[0] = path;
        // The text box runs from x 0 to the fixed 15274 and between the two insets vertically.
        this.textRect.set((int) ((0.0f * width) + left), (int) ((textTop * height) + top), (int) ((15274.0f * width) + left), (int) ((height * textBottom) + top));
    }
}
