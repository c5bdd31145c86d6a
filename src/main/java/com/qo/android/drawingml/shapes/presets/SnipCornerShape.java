/*
 * Builds one closed path through six points set by a single adjust value in the 21600-unit design
 * square, mapped onto the inherited rect, and sets a text box over the left half.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SnipCornerShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // Only index 0 exists; any other index throws with the index as the message.
        if (i == 0) {
            return 16200;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[10];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 space and mapped onto the shape bounds
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj = this.adjustValues[0];
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // The path starts at (adj, 0), and the 10-value batch below adds five more points; (21600
        // - adj, 10800) and (adj, 21600) also move with adj. With the default 16200 the six points
        // are (16200, 0), (0, 0), (5400, 10800), (0, 21600), (16200, 21600) and (21600, 10800).
        coords[0] = adj;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        coords[2] = 21600.0f - adj;
        coords[3] = 10800.0f;
        coords[4] = 0.0f;
        coords[5] = 21600.0f;
        coords[6] = adj;
        coords[7] = 21600.0f;
        coords[8] = 21600.0f;
        coords[9] = 10800.0f;
        android.support.v4.content.a.a(path, pointF, coords, 10);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The text box is the left half whatever adj is; a 216 by 216 rect at the origin gives (0,
        // 0, 108, 216).
        this.textRect.set((int) ((0.0f * width) + left), (int) ((0.0f * height) + top), (int) ((width * 10800.0f) + left), (int) ((height * 21600.0f) + top));
    }
}
