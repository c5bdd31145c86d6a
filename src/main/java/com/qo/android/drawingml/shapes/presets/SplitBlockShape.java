/*
 * Builds one closed eleven-point outline from four adjust values in a 21600-unit square and scales
 * it onto the inherited rect. adj0 and adj2 set two x positions, adj1 and adj3 set y levels above
 * the middle, and y1 and y2 reflect those two levels about 10800. The text rectangle covers the
 * part of the shape left of adj0.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SplitBlockShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // Defaults are 14400, 5400, 18000 and 8100 for indices 0 to 3, and any other index throws.
        if (i == 0) {
            return 14400;
        }
        if (i == 1) {
            return 5400;
        }
        if (i == 2) {
            return 18000;
        }
        if (i == 3) {
            return 8100;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[20];
        Matrix matrix = new Matrix();
        // Geometry is given in a 21600 x 21600 unit space and scaled onto the shape bounds.
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        float adj2 = this.adjustValues[2];
        float adj3 = this.adjustValues[3];
        // y1 and y2 mirror adj1 and adj3 about the bottom edge; with the defaults they are 16200
        // and 13500, so the lower half mirrors the upper half about 10800.
        float y1 = 21600.0f - adj1;
        float y2 = 21600.0f - adj3;
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        a.a(path, pointF, coords);
        // Ten points go in one call, which fills all 20 slots of coords: down the left edge, out
        // to adj0, across to adj2, to the point (21600, 10800), and back up to (adj0, 0).
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        coords[2] = adj0;
        coords[3] = 21600.0f;
        coords[4] = adj0;
        coords[5] = y2;
        coords[6] = adj2;
        coords[7] = y2;
        coords[8] = adj2;
        coords[9] = y1;
        coords[10] = 21600.0f;
        coords[11] = 10800.0f;
        coords[12] = adj2;
        coords[13] = adj1;
        coords[14] = adj2;
        coords[15] = adj3;
        coords[16] = adj0;
        coords[17] = adj3;
        coords[18] = adj0;
        coords[19] = 0.0f;
        a.a(path, pointF, coords, 20);
        // The closing edge runs from (adj0, 0) back to the starting corner (0, 0).
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The text box spans the full height and x 0 to adj0, which is 0 to 14400 with the
        // defaults.
        this.textRect.set((int) ((0.0f * width) + left), (int) ((0.0f * height) + top), (int) ((adj0 * width) + left), (int) ((21600.0f * height) + top));
    }
}
