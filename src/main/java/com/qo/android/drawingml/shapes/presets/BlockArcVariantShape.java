/*
 * Builds three Path objects and a text rectangle from three adjust values, defaulting to 12960,
 * 19440 and 14400. buildPaths follows the same steps as BlockArcShape: it derives unit-square
 * coordinates, some from ellipseY, and passes them as x,y pairs in a reused float buffer to static
 * calls on android.support.v4.content.a. Each path is then scaled and offset into rect and stored
 * in slots 0 to 2. It differs in that ss enters through its complement x19, x15 is measured back
 * from 21600, and x values reach 43200.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BlockArcVariantShape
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
                // With the default of 14400, x19 = 21600 - ss starts at 7200, the same value
                // BlockArcShape passes to ellipseY by default.
                return 14400;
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
        // With the defaults, x9 = 15120, x10 = 7560, h2 = 17280, x11 = 11880, x6 = 17280, x13 =
        // 4320 and x14 = 9720.
        float x9 = 21600.0f + angle - h;
        float x10 = x9 / 2.0f;
        float h2 = h + h - 21600.0f;
        float x11 = (h2 + h - angle) / 2.0f;
        float x6 = (21600.0f + angle) / 2.0f;
        // x19 mirrors ss about 21600: ss = 0 gives 21600, and ss = 21600 gives 0.
        float x19 = 21600.0f - ss;
        float x4 = this.ellipseY(x19, 21600.0f, x10);
        float x5 = x10 + x4;
        float x0 = x5 + h - 21600.0f;
        float x3 = x4 + x11;
        float x1 = 21600.0f + x0 - angle;
        float x13 = h2 + 0.0f - angle;
        float x14 = (x10 + x11) / 2.0f;
        // x15 is 21600 minus the ellipseY result, so it counts back from the far edge of the unit
        // square.
        float x15 = 21600.0f - this.ellipseY(0.0f + x14 - x10, x10, 21600.0f);
        // Results of the next three calls are unused.
        this.ellipseY(0.0f + x14 - (angle + h - 21600.0f) / 2.0f, x10, 21600.0f);
        Math.sqrt(4.6656E8f - x19 * x19);
        this.ellipseY((21600.0f - angle) / 2.0f, angle / 2.0f, 21600.0f);
        // x8 and x22 bound the text vertically: 3780 and 15660 with the defaults.
        float x8 = x10 / 2.0f;
        float x22 = 0.0f + h - x8;
        Path path0 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[0] = true;
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        // x values here run up to 43200, twice the width of the unit square, before the matrix
        // maps them into rect.
        pts[2] = 43200.0f;
        pts[3] = x9;
        pts[4] = 21600.0f;
        pts[5] = 0.0f;
        pts[6] = 0.0f;
        pts[7] = x10;
        pts[8] = 0.0f;
        pts[9] = x13;
        pts[10] = 43200.0f;
        pts[11] = h;
        pts[12] = 0.0f;
        pts[13] = x11;
        pts[14] = ss;
        pts[15] = x3;
        android.support.v4.content.a.g(path0, point, pts, 16);
        pts[0] = ss;
        pts[1] = x1;
        pts[2] = 21600.0f;
        pts[3] = x6;
        pts[4] = ss;
        pts[5] = x0;
        // Only pts[0..5] are refilled here; the entries after them keep the values from the
        // previous call.
        android.support.v4.content.a.a(path0, point, pts, 6);
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = 43200.0f;
        pts[3] = x9;
        pts[4] = ss;
        pts[5] = x5;
        pts[6] = x15;
        pts[7] = x14;
        pts[8] = 0.0f;
        pts[9] = x13;
        pts[10] = 43200.0f;
        pts[11] = h;
        pts[12] = x15;
        pts[13] = x14;
        pts[14] = 21600.0f;
        pts[15] = x13;
        android.support.v4.content.a.h(path0, point, pts, 16);
        path0.close();
        path0.transform(m);
        this.paths[0] = path0;
        this.fillModes[0] = 0;
        Path path9 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[1] = true;
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = 43200.0f;
        pts[3] = x9;
        pts[4] = 0.0f;
        pts[5] = x10;
        pts[6] = x15;
        pts[7] = x14;
        // This second path gets no close() before it is transformed.
        android.support.v4.content.a.g(path9, point, pts, 8);
        this.fillModes[1] = -1;
        path9.transform(m);
        this.paths[1] = path9;
        // After buildPaths, fillModes[1] holds 0, the same value as fillModes[0].
        this.fillModes[1] = 0;
        Path path10 = new Path();
        point.set(0.0f, 0.0f);
        this.stroked[2] = true;
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = 43200.0f;
        pts[3] = x9;
        pts[4] = 21600.0f;
        pts[5] = 0.0f;
        pts[6] = x15;
        pts[7] = x14;
        android.support.v4.content.a.g(path10, point, pts, 8);
        pts[0] = 0.0f;
        pts[1] = x13;
        pts[2] = 43200.0f;
        pts[3] = h;
        pts[4] = x15;
        pts[5] = x14;
        pts[6] = 21600.0f;
        pts[7] = x13;
        android.support.v4.content.a.h(path10, point, pts, 8);
        path10.close();
        path10.transform(m);
        this.paths[2] = path10;
        this.fillModes[2] = 4;
        // Text spans unit x 2893.7988 to 18706.201, centred on 10800, and unit y x8 to x22; each
        // edge is truncated by the int cast after scaling.
        this.textRect.set((int)(2893.7988f * xRatio + xOffset), (int)(x8 * yRatio + yOffset), (int)(xRatio * 18706.201f + xOffset), (int)(yRatio * x22 + yOffset));
    }
}
