/*
 * Builds two paths in the 21600-unit design square, mapped onto the inherited rect. Path 0 is
 * open, has fill mode -1, and runs through four points taken directly from the eight adjust
 * values. Path 1 is closed, uses the square's corner coordinates, and ends with its stroked flag
 * false. The text box is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class WaveShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 8;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // Adjust values come in x, y pairs: indices 0 and 1 give the first point, and 2-3, 4-5 and
        // 6-7 give the next three; any index outside 0 to 7 throws.
        if (i == 0) {
            return 23400;
        }
        if (i == 1) {
            return 24400;
        }
        if (i == 2) {
            return 25200;
        }
        if (i == 3) {
            return 21600;
        }
        if (i == 4) {
            return 25200;
        }
        if (i == 5) {
            return 4050;
        }
        if (i == 6) {
            return 23400;
        }
        if (i == 7) {
            return 4050;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[6];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 space and mapped onto the shape bounds
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        float adj2 = this.adjustValues[2];
        float adj3 = this.adjustValues[3];
        float adj4 = this.adjustValues[4];
        float adj5 = this.adjustValues[5];
        float adj6 = this.adjustValues[6];
        float adj7 = this.adjustValues[7];
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // Several defaults exceed 21600, so the default points fall outside the rect once mapped;
        // at a scale of 0.01, an x of 25200 lands at left + 252.
        coords[0] = adj0;
        coords[1] = adj1;
        android.support.v4.content.a.a(path, pointF, coords);
        coords[0] = adj2;
        coords[1] = adj3;
        coords[2] = adj4;
        coords[3] = adj5;
        coords[4] = adj6;
        coords[5] = adj7;
        android.support.v4.content.a.a(path, pointF, coords, 6);
        // Path 0 is never closed and takes fill mode -1.
        this.fillModes[0] = -1;
        path.transform(matrix);
        this.paths[0] = path;
        Path path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[1] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path2, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path2, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        // Path 1 passes the point (0, 21600) in two consecutive calls, first through c and then
        // through a.
        android.support.v4.content.a.c(path2, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        android.support.v4.content.a.a(path2, pointF, coords, 2);
        // stroked[1] was set true when path 1 began, and this later assignment makes false the
        // value that remains.
        this.stroked[1] = false;
        path2.close();
        path2.transform(matrix);
        this.paths[1] = path2;
        this.textRect.set(this.rect);
    }
}
