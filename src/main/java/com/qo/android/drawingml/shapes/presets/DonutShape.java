/*
 * Builds one Path that holds two closed loops: an outer loop through the midpoints of the four
 * edges of the unit square, and an inner loop inset by the single adjust value. Both loops go into
 * the same path, which is scaled and offset into rect, and the text box is fixed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DonutShape
extends AngleAdjustedGeometry {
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
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0: {
                // The default of 5400 puts each inner point a quarter of the unit width in from
                // its edge midpoint.
                return 5400;
            }
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final void buildPaths() {
        PointF point = new PointF();
        float[] pts = new float[8];
        // Geometry is defined in a 21600 x 21600 unit space and scaled into rect.
        Matrix m = new Matrix();
        float xRatio = this.rect.width() / 21600.0f;
        float yRatio = this.rect.height() / 21600.0f;
        float xOffset = this.rect.left;
        float yOffset = this.rect.top;
        m.preScale(xRatio, yRatio);
        m.postTranslate(xOffset, yOffset);
        float adj = this.adjustValues[0];
        // nadj mirrors adj about 21600, so adj 5400 gives 16200; at adj 10800 both are 10800 and
        // all inner points meet at the centre.
        float nadj = 21600.0f - adj;
        Path path0 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[0] = true;
        pts[0] = 0.0f;
        pts[1] = 10800.0f;
        android.support.v4.content.a.a(path0, point, pts);
        // The outer loop visits left, top, right, bottom, then returns to left.
        pts[0] = 10800.0f;
        pts[1] = 0.0f;
        pts[2] = 21600.0f;
        pts[3] = 10800.0f;
        pts[4] = 10800.0f;
        pts[5] = 21600.0f;
        pts[6] = 0.0f;
        pts[7] = 10800.0f;
        android.support.v4.content.a.k(path0, point, pts, 8);
        path0.close();
        // The inner loop visits left, bottom, right, top, which is the opposite order from the
        // outer loop.
        pts[0] = adj;
        pts[1] = 10800.0f;
        android.support.v4.content.a.a(path0, point, pts);
        pts[0] = 10800.0f;
        pts[1] = nadj;
        pts[2] = nadj;
        pts[3] = 10800.0f;
        pts[4] = 10800.0f;
        pts[5] = adj;
        pts[6] = adj;
        pts[7] = 10800.0f;
        android.support.v4.content.a.k(path0, point, pts, 8);
        path0.close();
        path0.transform(m);
        this.paths[0] = path0;
        // The text box runs from unit 3163 to 18437 on both axes, centred on 10800, and does not
        // change with adj.
        this.textRect.set((int)(xOffset + xRatio * 3163.0f), (int)(yOffset + yRatio * 3163.0f), (int)(xOffset + xRatio * 18437.0f), (int)(yOffset + yRatio * 18437.0f));
    }
}
