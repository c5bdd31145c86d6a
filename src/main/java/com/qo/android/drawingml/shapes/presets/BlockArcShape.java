/*
 * Builds three Path objects and a text rectangle for a shape with three adjust values, defaulting
 * to 12960, 19440 and 7200. buildPaths reads the inherited rect and adjustValues and derives
 * coordinates in a 21600 by 21600 unit square, some of them from ellipseY. It hands those
 * coordinates as x,y pairs in one reused float buffer, together with the path and a shared PointF,
 * to static calls on android.support.v4.content.a. Each path is then mapped into rect by a single
 * matrix and stored in slots 0 to 2 of the inherited arrays.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BlockArcShape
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
        // For a rect 216 pixels wide, xRatio is 0.01, so unit x 10800 ends up 108 pixels right of
        // rect.left.
        float xRatio = this.rect.width() / 21600.0f;
        float yRatio = this.rect.height() / 21600.0f;
        float xOffset = this.rect.left;
        float yOffset = this.rect.top;
        // The matrix scales first and translates after, so unit (x, y) maps to (x*xRatio + left,
        // y*yRatio + top); with the order swapped, the offset would be scaled too.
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
        // x5, x0, x3 and x1 all depend on this ellipseY result and so on ss; at the default angle
        // and h, x0 = x5 - 2160 and x1 = x0 + 8640.
        float x4 = this.ellipseY(ss, 21600.0f, x10);
        float x5 = x10 + x4;
        float x0 = x5 + h - 21600.0f;
        float x3 = x4 + x11;
        float x1 = 21600.0f + x0 - angle;
        // The defaults give x16 = 4320 and x8 = 9720, which is halfway between x10 and x11.
        float x16 = h2 + 0.0f - angle;
        float x8 = (x10 + x11) / 2.0f;
        float x15 = this.ellipseY(0.0f + x8 - x10, x10, 21600.0f);
        // Results of the next two calls are unused.
        Math.sqrt(4.6656E8f - ss * ss);
        this.ellipseY((21600.0f - angle) / 2.0f, angle / 2.0f, 21600.0f);
        // x23 and x24 become the top and bottom of the text rectangle: 3780 and 15660 with the
        // defaults.
        float x23 = x10 / 2.0f;
        float x24 = 0.0f + h - x23;
        Path path0 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[0] = true;
        pts[0] = -21600.0f;
        pts[1] = 0.0f;
        pts[2] = 21600.0f;
        pts[3] = x9;
        pts[4] = 0.0f;
        pts[5] = 0.0f;
        pts[6] = 21600.0f;
        pts[7] = x10;
        pts[8] = -21600.0f;
        pts[9] = x16;
        pts[10] = 21600.0f;
        pts[11] = h;
        pts[12] = 21600.0f;
        pts[13] = x11;
        pts[14] = ss;
        pts[15] = x3;
        android.support.v4.content.a.i(path0, point, pts, 16);
        pts[0] = ss;
        pts[1] = x1;
        pts[2] = 0.0f;
        pts[3] = x6;
        pts[4] = ss;
        pts[5] = x0;
        // Only pts[0..5] are refilled here; pts[6..15] still hold the values from the previous
        // call.
        android.support.v4.content.a.a(path0, point, pts, 6);
        pts[0] = -21600.0f;
        pts[1] = 0.0f;
        pts[2] = 21600.0f;
        pts[3] = x9;
        pts[4] = ss;
        pts[5] = x5;
        pts[6] = x15;
        pts[7] = x8;
        pts[8] = -21600.0f;
        pts[9] = x16;
        pts[10] = 21600.0f;
        pts[11] = h;
        pts[12] = x15;
        pts[13] = x8;
        pts[14] = 0.0f;
        pts[15] = x16;
        android.support.v4.content.a.f(path0, point, pts, 16);
        // close and transform run after all three calls, so every coordinate passed above is in
        // unit space.
        path0.close();
        path0.transform(m);
        this.paths[0] = path0;
        this.fillModes[0] = 0;
        Path path9 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[1] = true;
        pts[0] = -21600.0f;
        pts[1] = x16;
        pts[2] = 21600.0f;
        pts[3] = h;
        pts[4] = 21600.0f;
        pts[5] = x11;
        pts[6] = x15;
        pts[7] = x8;
        // Unlike path0 and path10, this path gets no close() before it is transformed.
        android.support.v4.content.a.g(path9, point, pts, 8);
        this.fillModes[1] = -1;
        path9.transform(m);
        this.paths[1] = path9;
        this.fillModes[1] = -1;
        Path path10 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[2] = true;
        pts[0] = -21600.0f;
        pts[1] = 0.0f;
        pts[2] = 21600.0f;
        pts[3] = x9;
        pts[4] = 0.0f;
        pts[5] = 0.0f;
        pts[6] = 21600.0f;
        pts[7] = x10;
        // This path uses only x9, x10, x16, h and x11, and none of these depend on ss or ellipseY.
        android.support.v4.content.a.i(path10, point, pts, 8);
        pts[0] = -21600.0f;
        pts[1] = x16;
        pts[2] = 21600.0f;
        pts[3] = h;
        pts[4] = 21600.0f;
        pts[5] = x11;
        pts[6] = 0.0f;
        pts[7] = x16;
        android.support.v4.content.a.f(path10, point, pts, 8);
        path10.close();
        path10.transform(m);
        this.paths[2] = path10;
        this.fillModes[2] = 4;
        // Text spans unit x 2893.7988 to 18706.201, centred on 10800, and unit y x23 to x24; each
        // edge is scaled, offset, then truncated by the int cast.
        this.textRect.set((int)(2893.7988f * xRatio + xOffset), (int)(x23 * yRatio + yOffset), (int)(xRatio * 18706.201f + xOffset), (int)(yRatio * x24 + yOffset));
    }
}
