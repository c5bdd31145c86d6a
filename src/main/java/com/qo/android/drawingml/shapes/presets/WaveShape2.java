/*
 * Builds one closed outline from three adjust values in a 21600-unit square and maps it onto rect.
 * buildPaths derives ir, il, t1, t2 and x1 from adjustValues, passes an opening pair and eleven
 * more pairs to the path helpers, then closes, transforms and stores the path in paths[0].
 * textRect is set last, from x1, il and adj1, using the matrix's scale and offset.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class WaveShape2 extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Index 0 defaults to 9257, index 1 to 18514 and index 2 to 6171; any other index throws.
        if (adjustIndex == 0) {
            return 9257;
        }
        if (adjustIndex == 1) {
            return 18514;
        }
        if (adjustIndex != 2) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        return 6171;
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
        float[] coords = new float[22];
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
        float adj2 = this.adjustValues[2];
        // With the defaults: ir = 4628.5 + 10800 = 15428.5 and il = 9257 + 21600 − 18514 = 12343.
        float ir = (adj0 / 2.0f) + 10800.0f;
        float il = (adj0 + 21600.0f) - adj1;
        float t2 = (0.0f + il) - ir;
        // t1 is zero only when adj0 = 21600, because ir then equals adj0; x1 is then infinite or
        // NaN.
        float t1 = (0.0f + adj0) - ir;
        // With the defaults, t2 = −3085.5 and t1 = −6171.5, so x1 = −3085.5 × 6171 / −6171.5 ≈
        // 3085.3.
        float x1 = (t2 * adj2) / t1;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = ir;
        coords[1] = 0.0f;
        // The opening pair is (ir, 0); the eleven pairs that follow overwrite it.
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = adj0;
        coords[1] = adj2;
        coords[2] = il;
        coords[3] = adj2;
        coords[4] = il;
        coords[5] = il;
        coords[6] = adj2;
        coords[7] = il;
        coords[8] = adj2;
        coords[9] = adj0;
        coords[10] = 0.0f;
        coords[11] = ir;
        coords[12] = adj2;
        coords[13] = 21600.0f;
        coords[14] = adj2;
        coords[15] = adj1;
        coords[16] = adj1;
        coords[17] = adj1;
        coords[18] = adj1;
        coords[19] = adj2;
        coords[20] = 21600.0f;
        coords[21] = adj2;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so every value above is in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The text box runs from x1 to adj1 across and from il to adj1 down; with defaults and a
        // 216 by 216 rect at the origin, that is about 30.9 to 185.1 and 123.4 to 185.1 before
        // truncation.
        float left = x1 * scaleX;
        float left2 = left + translateX;
        float top = il * scaleY;
        float top2 = top + translateY;
        float right = adj1 * scaleX;
        float right2 = right + translateX;
        float bottom = adj1 * scaleY;
        float bottom2 = bottom + translateY;
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
