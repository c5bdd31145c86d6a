/*
 * Traces a seven-point open outline in a 21600-unit square from two adjust values, where adj0 sets
 * the vertical offsets and adj1 sets the level of the rightmost point, then maps it onto the
 * inherited rect. buildPaths writes paths[0], marks it stroked and sets a text rectangle at the
 * left that is inset top and bottom by an amount proportional to adj0.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * A right brace "}": an open outline from the top left, curling in to the tip at adj1 and out to
 * the bottom left.
 */
public final class RightBraceShape extends AngleAdjustedGeometry {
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
        // Defaults are adj0 1800 and adj1 10800, and any other index throws.
        if (i == 0) {
            return 1800;
        }
        if (i == 1) {
            return 10800;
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
        // coords holds four floats because the largest group passed below is two points.
        float[] coords = new float[4];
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
        // y1 and y2 sit adj0 above and below adj1, and y3 is adj0 up from the bottom; with the
        // defaults they are 9000, 12600 and 19800.
        float y3 = 21600.0f - adj0;
        float y1 = (0.0f + adj1) - adj0;
        float y2 = adj1 + adj0;
        // The text inset is adj0 times 9598/32768, about 527.2 for 1800.
        float textTop = (9598.0f * adj0) / 32768.0f;
        float textBottom = 21600.0f - textTop;
        Math.min(adj1, 21600.0f - adj1);
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        a.a(path, pointF, coords);
        coords[0] = 10800.0f;
        coords[1] = adj0;
        a.j(path, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = y1;
        a.a(path, pointF, coords, 2);
        // This group sends the rightmost point (21600, adj1) and then (10800, y2) in a single
        // call.
        coords[0] = 21600.0f;
        coords[1] = adj1;
        coords[2] = 10800.0f;
        coords[3] = y2;
        a.k(path, pointF, coords, 4);
        coords[0] = 10800.0f;
        coords[1] = y3;
        a.a(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        a.k(path, pointF, coords, 2);
        path.transform(matrix);
        this.paths[0] = path;
        // The text box spans x 0 to the fixed 7637 and runs between the two insets vertically.
        this.textRect.set((int) ((0.0f * width) + left), (int) ((textTop * height) + top), (int) ((7637.0f * width) + left), (int) ((height * textBottom) + top));
    }
}
