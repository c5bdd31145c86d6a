/*
 * Computes the same intermediate values from the same three default adjusts as BlockArcShape
 * (12960, 19440, 7200). Every coordinate pair is written with x and y swapped, including the text
 * rectangle, and the static calls on android.support.v4.content.a differ. buildPaths fills paths,
 * stroked and fillModes in slots 0 to 2, each path mapped into rect by a scale-then-translate
 * matrix.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class FoldedCornerShape
extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0: {
                return 12960;
            }
            case 1: {
                return 19440;
            }
            case 2: {
                return 7200;
            }
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final void buildPaths() {
        PointF point = new PointF();
        float[] pts = new float[16];
        // Geometry is defined in a 21600 x 21600 unit space and scaled into rect.
        Matrix m = new Matrix();
        float xRatio = this.rect.width() / 21600.0f;
        float yRatio = this.rect.height() / 21600.0f;
        float xOffset = this.rect.left;
        float yOffset = this.rect.top;
        m.preScale(xRatio, yRatio);
        m.postTranslate(xOffset, yOffset);
        float angle = this.adjustValues[0];
        float h = this.adjustValues[1];
        float ss = this.adjustValues[2];
        // With the defaults, x9 = 15120, x10 = 7560, h2 = 17280, x11 = 11880 and x6 = 17280.
        float x9 = 21600.0f + angle - h;
        float x10 = x9 / 2.0f;
        float h2 = h + h - 21600.0f;
        float x11 = (h2 + h - angle) / 2.0f;
        float x6 = (21600.0f + angle) / 2.0f;
        // x5, x0, x3 and x1 depend on this ellipseY result and so on ss; at the defaults, x0 = x5
        // - 2160 and x1 = x0 + 8640.
        float x4 = this.ellipseY(ss, 21600.0f, x10);
        float x5 = x10 + x4;
        float x0 = x5 + h - 21600.0f;
        float x3 = x4 + x11;
        float x1 = 21600.0f + x0 - angle;
        float x16 = h2 + 0.0f - angle;
        float x8 = (x10 + x11) / 2.0f;
        float x19 = this.ellipseY(0.0f + x8 - x10, x10, 21600.0f);
        // Results of the next two calls are unused.
        Math.sqrt(4.6656E8f - ss * ss);
        this.ellipseY((21600.0f - angle) / 2.0f, angle / 2.0f, 21600.0f);
        // x23 and x24 bound the text horizontally here: 3780 and 15660 with the defaults.
        float x23 = x10 / 2.0f;
        float x24 = 0.0f + h - x23;
        Path path0 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // Pairs are (x, y), so -21600 and 21600 now sit in the y slots, where BlockArcShape puts
        // them in the x slots.
        pts[0] = 0.0f;
        pts[1] = -21600.0f;
        pts[2] = x9;
        pts[3] = 21600.0f;
        pts[4] = 0.0f;
        pts[5] = 0.0f;
        pts[6] = x10;
        pts[7] = 21600.0f;
        pts[8] = x16;
        pts[9] = -21600.0f;
        pts[10] = h;
        pts[11] = 21600.0f;
        pts[12] = x11;
        pts[13] = 21600.0f;
        pts[14] = x3;
        pts[15] = ss;
        android.support.v4.content.a.g(path0, point, pts, 16);
        pts[0] = x1;
        pts[1] = ss;
        pts[2] = x6;
        pts[3] = 0.0f;
        pts[4] = x0;
        pts[5] = ss;
        // Only pts[0..5] are refilled here; pts[6..15] still hold the values from the previous
        // call.
        android.support.v4.content.a.a(path0, point, pts, 6);
        pts[0] = 0.0f;
        pts[1] = -21600.0f;
        pts[2] = x9;
        pts[3] = 21600.0f;
        pts[4] = x5;
        pts[5] = ss;
        pts[6] = x8;
        pts[7] = x19;
        pts[8] = x16;
        pts[9] = -21600.0f;
        pts[10] = h;
        pts[11] = 21600.0f;
        pts[12] = x8;
        pts[13] = x19;
        pts[14] = x16;
        pts[15] = 0.0f;
        android.support.v4.content.a.h(path0, point, pts, 16);
        path0.close();
        path0.transform(m);
        this.paths[0] = path0;
        this.fillModes[0] = 0;
        // This second path gets no close() before it is transformed.
        Path path9 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[1] = true;
        pts[0] = x16;
        pts[1] = -21600.0f;
        pts[2] = h;
        pts[3] = 21600.0f;
        pts[4] = x11;
        pts[5] = 21600.0f;
        pts[6] = x8;
        pts[7] = x19;
        android.support.v4.content.a.i(path9, point, pts, 8);
        this.fillModes[1] = -1;
        path9.transform(m);
        this.paths[1] = path9;
        this.fillModes[1] = -1;
        Path path10 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[2] = true;
        // This path uses only x9, x10, x16, h and x11, none of which depend on ss or ellipseY.
        pts[0] = 0.0f;
        pts[1] = -21600.0f;
        pts[2] = x9;
        pts[3] = 21600.0f;
        pts[4] = 0.0f;
        pts[5] = 0.0f;
        pts[6] = x10;
        pts[7] = 21600.0f;
        android.support.v4.content.a.g(path10, point, pts, 8);
        pts[0] = x16;
        pts[1] = -21600.0f;
        pts[2] = h;
        pts[3] = 21600.0f;
        pts[4] = x11;
        pts[5] = 21600.0f;
        pts[6] = x16;
        pts[7] = 0.0f;
        android.support.v4.content.a.h(path10, point, pts, 8);
        path10.close();
        path10.transform(m);
        this.paths[2] = path10;
        this.fillModes[2] = 4;
        // The x span is x23 to x24 and the y span is the fixed 2893.7988 to 18706.201, the reverse
        // of BlockArcShape's text box; int casts truncate after scaling.
        this.textRect.set((int)(x23 * xRatio + xOffset), (int)(2893.7988f * yRatio + yOffset), (int)(xRatio * x24 + xOffset), (int)(yRatio * 18706.201f + yOffset));
    }
}
