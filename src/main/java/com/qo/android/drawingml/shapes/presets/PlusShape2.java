/*
 * Builds one closed, left-right symmetric outline from four adjust values in a 21600-unit square
 * and maps it onto rect. buildPaths mirrors the adjust values about the far edges, passes an
 * opening pair and seventeen more pairs to the path helpers, then closes, transforms and stores
 * the path in paths[0]. textRect spans the full height between adj0 and its mirror.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PlusShape2 extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Indices 0 and 1 share the default 5400, index 2 is 2700 and index 3 is 8100; any other
        // index throws.
        if (adjustIndex == 0 || adjustIndex == 1) {
            return 5400;
        }
        if (adjustIndex == 2) {
            return 2700;
        }
        if (adjustIndex == 3) {
            return 8100;
        }
        throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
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
        float[] coords = new float[34];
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
        float adj3 = this.adjustValues[3];
        // ir, ib, ur and ub mirror adj1, adj3, adj0 and adj2 about the far edge; with the defaults
        // they are 16200, 13500, 16200 and 18900.
        float ir = 21600.0f - adj1;
        float ib = 21600.0f - adj3;
        float ur = 21600.0f - adj0;
        float ub = 21600.0f - adj2;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = adj0;
        coords[1] = 0.0f;
        // The opening pair is (adj0, 0); the seventeen pairs that follow overwrite it.
        android.support.v4.content.a.a(path, currentPoint, coords);
        // Each left-half pair using adj0 or adj2 has a matching right-half pair using ur or ub at
        // the same y, and (0, 10800) matches (21600, 10800), so the outline stays symmetric about
        // x = 10800 for any adjust values.
        coords[0] = adj0;
        coords[1] = adj3;
        coords[2] = adj2;
        coords[3] = adj3;
        coords[4] = adj2;
        coords[5] = adj1;
        coords[6] = 0.0f;
        coords[7] = 10800.0f;
        coords[8] = adj2;
        coords[9] = ir;
        coords[10] = adj2;
        coords[11] = ib;
        coords[12] = adj0;
        coords[13] = ib;
        coords[14] = adj0;
        coords[15] = 21600.0f;
        coords[16] = ur;
        coords[17] = 21600.0f;
        coords[18] = ur;
        coords[19] = ib;
        coords[20] = ub;
        coords[21] = ib;
        coords[22] = ub;
        coords[23] = ir;
        coords[24] = 21600.0f;
        coords[25] = 10800.0f;
        coords[26] = ub;
        coords[27] = adj1;
        coords[28] = ub;
        coords[29] = adj3;
        coords[30] = ur;
        coords[31] = adj3;
        coords[32] = ur;
        coords[33] = 0.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so the pairs above stay in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The text box runs from adj0 to ur across and over the full height; with defaults and a
        // 216 by 216 rect at the origin, that is about 54 to 162 across and 0 to 216 down.
        this.textRect.set((int) (adj0 * scaleX + translateX), (int) (0.0f * scaleY + translateY),
                (int) (scaleX * ur + translateX), (int) (scaleY * 21600.0f + translateY));
    }
}
