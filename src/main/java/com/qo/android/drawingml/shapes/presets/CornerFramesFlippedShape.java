/*
 * Builds five outlines in a 21600-unit square from two adjust values and maps them onto the
 * shape's rectangle. buildPaths reads the inherited rect and adjustValues, works out x offsets
 * from adj0 and y levels from adj1, and then fills paths[0] to paths[4], marks each one stroked,
 * and sets the text rectangle. getPathCount's 5 has to match the path indices written here, and
 * getAdjustCount's 2 has to match the indices getDefaultAdjust accepts. Every y level is 21600
 * minus the matching level in CornerFramesShape when that shape's adj1 is 21600 minus this one's,
 * so the figure is that one reflected top to bottom.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CornerFramesFlippedShape extends AngleAdjustedGeometry {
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
        // Defaults are adj0 5400 and adj1 18900, and any other index throws.
        if (i == 0) {
            return 5400;
        }
        if (i == 1) {
            return 18900;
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
        // Scaling before translating maps a unit point (x, y) to (x*width+left, y*height+top), the
        // same formula the text rectangle applies by hand below.
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        // x1 to x3 step in from adj0 by 675, then 1350, then 675, and x4 to x7 mirror them about
        // 10800; with adj0 5400 this gives 6075, 7425, 8100, 13500, 14175, 15525 and 16200.
        float x1 = adj0 + 675.0f;
        float x2 = x1 + 675.0f + 675.0f;
        float x3 = x2 + 675.0f;
        float x4 = 21600.0f - x3;
        float x5 = 21600.0f - x2;
        float x6 = 21600.0f - x1;
        float x7 = 21600.0f - adj0;
        // y1 to y3 lie between adj1 and the bottom edge at a quarter, a half and three quarters of
        // adj1 above fixed bases; with adj1 18900, y1 is 20925, y2 is 20250 and y3 is 19575, y4 is
        // 12150, y5 is 2700 and y6 is 675.
        float adjQuarter = adj1 / 4.0f;
        float y1 = 16200.0f + adjQuarter;
        float adjHalf = adj1 / 2.0f;
        float y2 = 10800.0f + adjHalf;
        float adjThreeQuarters = (adj1 * 3.0f) / 4.0f;
        float y3 = 5400.0f + adjThreeQuarters;
        float y4 = 32400.0f - y2;
        float y5 = 21600.0f - adj1;
        float y6 = 21600.0f - y1;
        Path path = new Path();
        // pointF is shared by all five paths and is reset to (0,0) before each one starts.
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // coords is reused for every call, and only as many leading floats as the count argument
        // are filled each time; its length of 10 fits the largest group, the five points passed
        // below.
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        a.a(path, pointF, coords);
        coords[0] = x2;
        coords[1] = 21600.0f;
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
        coords[1] = 21600.0f;
        a.k(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 21600.0f;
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
        coords[1] = 0.0f;
        a.k(path, pointF, coords, 2);
        coords[0] = x1;
        coords[1] = 0.0f;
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
        // The path is closed before the transform, so the closing segment is mapped together with
        // the rest.
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        Path path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[1] = true;
        coords[0] = x3;
        coords[1] = y1;
        a.a(path2, pointF, coords);
        // fillModes is set to -1 only for paths 1 to 4; path 0 keeps whatever value the array
        // already holds.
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
        // Path 1 runs from (x3, y1) through y2 and y3 back up to adj1 and is left open; path 2
        // repeats it mirrored onto x4 to x7.
        this.paths[1] = path2;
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
        // Paths 3 and 4 are single vertical runs from y3 to y5 at adj0 and at x7.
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
        // The text box is scaled in pixels and truncated to int; with the defaults it spans x 5400
        // to 16200 and y 0 to 18900 in units, so it ends at the adj1 level.
        this.textRect.set((int) ((adj0 * width) + left), (int) ((0.0f * height) + top), (int) ((x7 * width) + left), (int) ((adj1 * height) + top));
    }
}
