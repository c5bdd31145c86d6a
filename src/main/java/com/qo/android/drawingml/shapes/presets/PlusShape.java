/*
 * Builds a single closed Path through the four edge midpoints of the 21600-unit square, scales and
 * offsets it into rect, and sets a text box covering the middle half of each axis.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PlusShape
extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        // There are no adjust values, and getDefaultAdjust throws for every index, so buildPaths
        // never reads adjustValues.
        return 0;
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
    protected final int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final void buildPaths() {
        PointF point = new PointF();
        float[] pts = new float[6];
        // Geometry is defined in a 21600 x 21600 unit space and scaled into rect.
        Matrix m = new Matrix();
        float xRatio = this.rect.width() / 21600.0f;
        float yRatio = this.rect.height() / 21600.0f;
        float xOffset = this.rect.left;
        float yOffset = this.rect.top;
        m.preScale(xRatio, yRatio);
        m.postTranslate(xOffset, yOffset);
        Path path0 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // The path starts at the top midpoint, and the next call adds left, bottom and right in
        // that order.
        pts[0] = 10800.0f;
        pts[1] = 0.0f;
        android.support.v4.content.a.a(path0, point, pts);
        pts[0] = 0.0f;
        pts[1] = 10800.0f;
        pts[2] = 10800.0f;
        pts[3] = 21600.0f;
        pts[4] = 21600.0f;
        pts[5] = 10800.0f;
        android.support.v4.content.a.a(path0, point, pts, 6);
        path0.close();
        path0.transform(m);
        this.paths[0] = path0;
        // The text box spans unit 5400 to 16200 on both axes; for a 216-pixel rect at the origin,
        // that is 54 to 162.
        this.textRect.set((int)(xOffset + xRatio * 5400.0f), (int)(yOffset + yRatio * 5400.0f), (int)(xOffset + xRatio * 16200.0f), (int)(yOffset + yRatio * 16200.0f));
    }
}
