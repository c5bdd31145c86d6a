/*
 * Builds one closed outline from two adjust values in a 21600-unit square and maps it onto rect.
 * buildPaths computes minY, maxX, x6 and maxX2 from adjustValues, passes an opening pair and then
 * seven coordinate pairs to the path helpers, and closes, transforms and stores the path in
 * paths[0]. textRect is set last, from the same derived values using the matrix's scale and
 * offset.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CornerTabShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Index 0 defaults to 16200 and index 1 to 5400; any other index throws.
        if (adjustIndex == 0) {
            return 16200;
        }
        if (adjustIndex != 1) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        return 5400;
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
    protected final void buildPaths() {
        PointF currentPoint = new PointF();
        float[] coords = new float[14];
        Matrix m = new Matrix();
        // Shape coordinates are given in a 21600 x 21600 space and mapped onto rect.
        float scaleX = this.rect.width() / 21600.0f;
        float scaleY = this.rect.height() / 21600.0f;
        float translateX = this.rect.left;
        float translateY = this.rect.top;
        m.preScale(scaleX, scaleY);
        m.postTranslate(translateX, translateY);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        // minY mirrors adj1 about the bottom edge; with adj1 = 5400 it is 16200.
        float minY = 21600.0f - adj1;
        float maxX = 21600.0f - adj0;
        // x6 scales maxX by how far adj1 sits above the middle: with defaults maxX = 5400 and x6 =
        // (10800 − 5400) × 5400 / 10800 = 2700, giving maxX2 = 18900. adj1 above 10800 makes x6
        // negative.
        float x6 = ((10800.0f - adj1) * maxX) / 10800.0f;
        float maxX2 = 21600.0f - x6;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = adj0;
        coords[1] = 0.0f;
        // The opening pair is (adj0, 0); the seven pairs that follow overwrite coords[0] and
        // coords[1] along with the rest.
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = adj0;
        coords[1] = adj1;
        coords[2] = 0.0f;
        coords[3] = adj1;
        coords[4] = x6;
        coords[5] = 10800.0f;
        coords[6] = 0.0f;
        coords[7] = minY;
        coords[8] = adj0;
        coords[9] = minY;
        coords[10] = adj0;
        coords[11] = 21600.0f;
        coords[12] = 21600.0f;
        coords[13] = 10800.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so the values above stay in 21600-unit shape
        // space.
        path.transform(m);
        this.paths[0] = path;
        // The text box spans x6 to maxX2 across and adj1 to minY down; with defaults and a 216 by
        // 216 rect at the origin, its edges come out near 27, 54, 189 and 162 before truncation.
        float left = x6 * scaleX;
        float left2 = left + translateX;
        float top = adj1 * scaleY;
        float top2 = top + translateY;
        float right = maxX2 * scaleX;
        float right2 = right + translateX;
        float bottom = minY * scaleY;
        float bottom2 = bottom + translateY;
        // The int casts truncate toward zero, so any fractional edge at a positive coordinate
        // moves left or up.
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
