/*
 * Builds two paths in the 21600-unit design square, mapped onto the inherited rect. Path 0 is
 * open, has fill mode -1, and runs through two points taken from the four adjust values. Path 1 is
 * closed, uses the square's corner coordinates, and ends with its stroked flag false. The text box
 * is the whole rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class WedgeShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 4;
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
        // Indices 0 to 3 are valid. Index 2 falls through the nested check to the final return, so
        // indices 0 and 2 share -1800, and any index outside 0 to 3 throws.
        if (i == 0) {
            return -1800;
        }
        if (i == 1) {
            return 24300;
        }
        if (i != 2) {
            if (i == 3) {
                return 4050;
            }
            throw new IndexOutOfBoundsException(Integer.toString(i));
        }
        return -1800;
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[2];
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
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // With the defaults the points are (-1800, 24300) and (-1800, 4050). The negative x and
        // the y above 21600 place them outside the rect; at a 216-pixel width that x lands at left
        // - 18.
        coords[0] = adj0;
        coords[1] = adj1;
        android.support.v4.content.a.a(path, pointF, coords);
        coords[0] = adj2;
        coords[1] = adj3;
        android.support.v4.content.a.a(path, pointF, coords, 2);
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
        android.support.v4.content.a.c(path2, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        android.support.v4.content.a.a(path2, pointF, coords, 2);
        // stroked[1] was set true when path 1 began, so this assignment leaves path 1 with stroked
        // false.
        this.stroked[1] = false;
        path2.close();
        path2.transform(matrix);
        this.paths[1] = path2;
        this.textRect.set(this.rect);
    }
}
