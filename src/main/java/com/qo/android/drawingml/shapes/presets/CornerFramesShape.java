/*
 * Builds five outlines in a 21600-unit square from two adjust values, with x offsets from adj0 and
 * y levels from adj1, and scales them onto the inherited rect. buildPaths writes paths[0] to
 * paths[4], marks all five stroked, and sets fillModes to -1 for paths 1 to 4. It also sets a text
 * rectangle that lies below the adj1 level. The point sequence is the same as in
 * CornerFramesFlippedShape, but every y level is measured down from the top edge instead.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CornerFramesShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // Defaults are adj0 5400 and adj1 2700, and any other index throws, which matches
        // getAdjustCount.
        if (i == 0) {
            return 5400;
        }
        if (i == 1) {
            return 2700;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getPathCount() {
        return 5;
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[10];
        Matrix matrix = new Matrix();
        // Geometry is given in a 21600 x 21600 unit space and scaled onto the shape bounds.
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        // preScale followed by postTranslate maps (x, y) to (x*width+left, y*height+top), and the
        // text rectangle below repeats that arithmetic.
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        // With adj0 5400, x1 to x3 are 6075, 7425 and 8100, and x4 to x7 mirror them about 10800
        // as 13500, 14175, 15525 and 16200.
        float x1 = adj0 + 675.0f;
        float x2 = x1 + 675.0f + 675.0f;
        float x3 = x2 + 675.0f;
        float x4 = 21600.0f - x3;
        float x5 = 21600.0f - x2;
        float x6 = 21600.0f - x1;
        float x7 = 21600.0f - adj0;
        // y1 to y3 are a quarter, a half and three quarters of adj1, and y4 is 10800 minus y2;
        // with adj1 2700 they are 675, 1350, 2025 and 9450, with y5 at 18900 and y6 at 20925.
        float y1 = adj1 / 4.0f;
        float y2 = 2.0f * y1;
        float y3 = 3.0f * y1;
        float y4 = 10800.0f - y2;
        float y5 = 21600.0f - adj1;
        float y6 = 21600.0f - y1;
        // Path 0 is a single closed outline that starts at the top-left corner; it uses the
        // 10-float coords group for five points at once.
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        a.a(path, pointF, coords);
        coords[0] = x2;
        coords[1] = 0.0f;
        a.a(path, pointF, coords, 2);
        coords[0] = x3;
        coords[1] = y1;
        a.j(path, pointF, coords, 2);
        coords[0] = x3;
        coords[1] = adj1;
        coords[2] = x4;
        coords[3] = adj1;
        coords[4] = x4;
        coords[5] = y1;
        a.a(path, pointF, coords, 6);
        coords[0] = x5;
        coords[1] = 0.0f;
        a.k(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        coords[2] = 18900.0f;
        coords[3] = y4;
        coords[4] = 21600.0f;
        coords[5] = y5;
        coords[6] = x7;
        coords[7] = y5;
        coords[8] = x7;
        coords[9] = y6;
        a.a(path, pointF, coords, 10);
        coords[0] = x6;
        coords[1] = 21600.0f;
        a.k(path, pointF, coords, 2);
        coords[0] = x1;
        coords[1] = 21600.0f;
        a.a(path, pointF, coords, 2);
        coords[0] = adj0;
        coords[1] = y6;
        a.j(path, pointF, coords, 2);
        coords[0] = adj0;
        coords[1] = y5;
        coords[2] = 0.0f;
        coords[3] = y5;
        coords[4] = 2700.0f;
        coords[5] = y4;
        a.a(path, pointF, coords, 6);
        // The path is closed and then transformed, so all points above stay in unit space until
        // the matrix maps them.
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // Path 1 is open and runs from (x3, y1) down to the y2 level, through (adj0, y3), and back
        // to the adj1 level.
        Path path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[1] = true;
        coords[0] = x3;
        coords[1] = y1;
        a.a(path2, pointF, coords);
        // Only paths 1 to 4 get a fill mode here; path 0 keeps whatever value fillModes already
        // holds.
        this.fillModes[1] = -1;
        coords[0] = x2;
        coords[1] = y2;
        a.k(path2, pointF, coords, 2);
        coords[0] = x1;
        coords[1] = y2;
        a.a(path2, pointF, coords, 2);
        coords[0] = adj0;
        coords[1] = y3;
        coords[2] = x1;
        coords[3] = adj1;
        a.j(path2, pointF, coords, 4);
        coords[0] = x3;
        coords[1] = adj1;
        a.a(path2, pointF, coords, 2);
        path2.transform(matrix);
        this.paths[1] = path2;
        // Path 2 mirrors path 1 horizontally, using x4 to x7 in place of x3 down to adj0.
        Path path3 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[2] = true;
        coords[0] = x4;
        coords[1] = y1;
        a.a(path3, pointF, coords);
        this.fillModes[2] = -1;
        coords[0] = x5;
        coords[1] = y2;
        a.k(path3, pointF, coords, 2);
        coords[0] = x6;
        coords[1] = y2;
        a.a(path3, pointF, coords, 2);
        coords[0] = x7;
        coords[1] = y3;
        coords[2] = x6;
        coords[3] = adj1;
        a.j(path3, pointF, coords, 4);
        coords[0] = x4;
        coords[1] = adj1;
        a.a(path3, pointF, coords, 2);
        path3.transform(matrix);
        this.paths[2] = path3;
        // Paths 3 and 4 are two-point vertical runs from y3 to y5 at adj0 and at x7.
        Path path4 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[3] = true;
        coords[0] = adj0;
        coords[1] = y3;
        a.a(path4, pointF, coords);
        this.fillModes[3] = -1;
        coords[0] = adj0;
        coords[1] = y5;
        a.a(path4, pointF, coords, 2);
        path4.transform(matrix);
        this.paths[3] = path4;
        Path path5 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[4] = true;
        coords[0] = x7;
        coords[1] = y3;
        a.a(path5, pointF, coords);
        this.fillModes[4] = -1;
        coords[0] = x7;
        coords[1] = y5;
        a.a(path5, pointF, coords, 2);
        path5.transform(matrix);
        this.paths[4] = path5;
        // With the defaults, the text box covers x 5400 to 16200 and y 2700 to 21600 in units,
        // converted to pixels and truncated.
        this.textRect.set((int) ((adj0 * width) + left), (int) ((adj1 * height) + top), (int) ((x7 * width) + left), (int) ((21600.0f * height) + top));
    }
}
