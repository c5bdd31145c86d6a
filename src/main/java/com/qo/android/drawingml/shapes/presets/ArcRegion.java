/*
 * Builds one closed outline for a shape with three adjust values and maps it onto rect. buildPaths
 * lays every coordinate out in a 21600 by 21600 unit square, derives helper values from
 * adjustValues, passes an opening pair and then sixteen coordinate pairs to the path helpers, then
 * closes the path, maps it onto rect and stores it in paths[0]. textRect is set last, from the
 * same derived values and the same scale and offset as the matrix.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ArcRegion extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Indices 0 to 2 have defaults; any other index throws, with the index as the message.
        if (adjustIndex == 0) {
            return 6480;
        }
        if (adjustIndex == 1) {
            return 8640;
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
        float[] coords = new float[32];
        Matrix m = new Matrix();
        // Shape coordinates are given in a 21600 x 21600 space and mapped onto rect.
        float scaleX = this.rect.width() / 21600.0f;
        float scaleY = this.rect.height() / 21600.0f;
        float translateX = this.rect.left;
        float translateY = this.rect.top;
        // preScale followed by postTranslate maps a shape point (x, y) to (x * scaleX + left, y *
        // scaleY + top); for a rect 216 wide starting at x 10, x = 10800 lands at 118.
        m.preScale(scaleX, scaleY);
        m.postTranslate(translateX, translateY);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        float adj2 = this.adjustValues[2];
        // adj0 of 21600 makes onecd2 zero, so each value divided by it below becomes infinite or
        // NaN.
        float onecd2 = 21600.0f - adj0;
        float ke = 21600.0f - adj1;
        float scaledAdj0 = 21600.0f * adj0 / onecd2;
        float swAngR = 21600.0f * adj1 / onecd2;
        float wtR = adj2 * onecd2 / 21600.0f;
        float hR = 2.3328E8f / onecd2;
        float scaledKe = 21600.0f * ke / onecd2;
        float ah = 21600.0f - wtR;
        // With the defaults 6480, 8640 and 6171: onecd2 = 15120, scaledAdj0 ≈ 9257.1, swAngR ≈
        // 12342.9, wtR ≈ 4319.7 and hR ≈ 15428.6, so textLeft ≈ (−3085.7 × 4319.7) / (−6171.4) ≈
        // 2159.9 and textRight ≈ 19440.1. If scaledAdj0 equals hR the divisor is zero.
        float textLeft = (0.0f + swAngR - hR) * wtR / (0.0f + scaledAdj0 - hR);
        float textRight = 21600.0f - textLeft;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        // Only coords[0] and coords[1] are set before this three-argument call, so the pair
        // (10800, 0) goes in ahead of the sixteen pairs below.
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = adj0;
        coords[1] = adj2;
        coords[2] = adj1;
        coords[3] = adj2;
        coords[4] = adj1;
        coords[5] = swAngR;
        coords[6] = wtR;
        coords[7] = swAngR;
        coords[8] = wtR;
        coords[9] = scaledAdj0;
        coords[10] = 0.0f;
        coords[11] = hR;
        coords[12] = wtR;
        coords[13] = 21600.0f;
        coords[14] = wtR;
        coords[15] = scaledKe;
        coords[16] = ah;
        coords[17] = scaledKe;
        coords[18] = ah;
        coords[19] = 21600.0f;
        coords[20] = 21600.0f;
        coords[21] = hR;
        coords[22] = ah;
        coords[23] = scaledAdj0;
        coords[24] = ah;
        coords[25] = swAngR;
        coords[26] = ke;
        coords[27] = swAngR;
        coords[28] = ke;
        coords[29] = adj2;
        coords[30] = onecd2;
        coords[31] = adj2;
        // All 32 entries are overwritten above, so nothing from the opening pair is left in the
        // array.
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the last segment and the close, so every value above
        // stays in 21600-unit shape space until this point.
        path.transform(m);
        this.paths[0] = path;
        // textRect repeats the matrix mapping by hand and truncates each edge toward zero with the
        // int cast; vertically it runs from swAngR to scaledKe.
        this.textRect.set((int) (textLeft * scaleX + translateX), (int) (swAngR * scaleY + translateY),
                (int) (scaleX * textRight + translateX), (int) (scaleY * scaledKe + translateY));
    }
}
