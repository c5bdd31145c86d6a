/*
 * Builds three paths from one adjust value, all laid out in a 21600-unit square and then mapped
 * onto the inherited rect. Path 0 is a closed outline through points spanning the full height.
 * Path 1 is an open path across the band at depth adj. Path 2 is a closed path whose points lie
 * between y 0 and y adj. buildPaths reads rect and adjustValues, so both must be set before it
 * runs, and it writes paths, stroked and fillModes at indices 0 to 2 plus textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CanShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    public final int getPathCount() {
        // buildPaths writes indices 0, 1 and 2 of paths, stroked and fillModes, so this count and
        // those writes must change together.
        return 3;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // Index 0 is the only adjust slot; any other index throws with the index as the message.
        if (i == 0) {
            return 5400;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[4];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 space and mapped onto the shape bounds
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        // Scaling first and translating after maps a design point (x, y) to (left + x * width, top
        // + y * height), so the offset itself is never scaled.
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj = this.adjustValues[0];
        // With the default adj of 5400, halfAdj is 2700 and bottomY is 18900, the y values that
        // the side points use near the top and bottom.
        float halfAdj = adj / 2.0f;
        float bottomY = 21600.0f - halfAdj;
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = halfAdj;
        android.support.v4.content.a.j(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = bottomY;
        android.support.v4.content.a.a(path, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = 21600.0f;
        coords[2] = 21600.0f;
        coords[3] = bottomY;
        android.support.v4.content.a.k(path, pointF, coords, 4);
        coords[0] = 21600.0f;
        coords[1] = halfAdj;
        android.support.v4.content.a.a(path, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.k(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        this.fillModes[0] = 0;
        Path path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[1] = true;
        coords[0] = 0.0f;
        coords[1] = halfAdj;
        android.support.v4.content.a.a(path2, pointF, coords);
        coords[0] = 10800.0f;
        coords[1] = adj;
        coords[2] = 21600.0f;
        coords[3] = halfAdj;
        android.support.v4.content.a.k(path2, pointF, coords, 4);
        // Path 1 is never closed and gets fill mode -1, unlike paths 0 and 2.
        this.fillModes[1] = -1;
        path2.transform(matrix);
        this.paths[1] = path2;
        this.fillModes[1] = -1;
        Path path3 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[2] = true;
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path3, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = halfAdj;
        android.support.v4.content.a.j(path3, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = adj;
        coords[2] = 21600.0f;
        coords[3] = halfAdj;
        android.support.v4.content.a.k(path3, pointF, coords, 4);
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.k(path3, pointF, coords, 2);
        path3.close();
        path3.transform(matrix);
        this.paths[2] = path3;
        this.fillModes[2] = 2;
        // The text box spans the full width and runs from y adj down to bottomY; for a 216 by 216
        // rect at the origin with the default adj it is (0, 54, 216, 189).
        this.textRect.set((int) ((0.0f * width) + left), (int) ((adj * height) + top), (int) ((width * 21600.0f) + left), (int) ((height * bottomY) + top));
    }
}
