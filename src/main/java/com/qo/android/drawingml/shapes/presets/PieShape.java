/*
 * Builds one closed path from three adjust values in the 21600-unit design square, mapped onto the
 * inherited rect. buildPaths first derives a positive sweep from the first two adjust values. It
 * then uses the inherited cosDegrees and sinDegrees helpers to compute five points offset from the
 * centre (10800, 10800). The centre, angle and sweep figures go in one 12-value batch and the five
 * points in one 10-value batch before the path is closed. The text box is fixed and ignores every
 * adjust value.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PieShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 3;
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
    protected final int getDefaultAdjust(int i) {
        // Three adjust slots exist, indices 0 to 2; any other index throws with the index as the
        // message.
        if (i == 0) {
            return -5796480;
        }
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 5400;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        PointF pointF = new PointF();
        float[] coords = new float[12];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 space and mapped onto the shape bounds
        float width = this.rect.width() / 21600.0f;
        float height = this.rect.height() / 21600.0f;
        float left = this.rect.left;
        float top = this.rect.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        float adj2 = this.adjustValues[2];
        float sweep = 0.0f + adj1 - adj0;
        float negAdj1 = 0.0f - adj1;
        // A non-positive sweep is wrapped by a full turn
        float positiveSweep = sumAngles(sweep, 360.0f, 0.0f);
        // With the defaults, sweep = 0 - (-5796480) = 5796480, which is positive, so positiveSweep
        // keeps that value unchanged.
        if (sweep > 0.0f) {
            positiveSweep = sweep;
        }
        float negPositiveSweep = 0.0f - positiveSweep;
        float negAdj0 = 0.0f - adj0;
        // With the default adj2 of 5400, arrowAngle is 2700 and midAngle is 8100. Each angle is
        // passed with adj1 to cosDegrees and sinDegrees, and 10800 is added to the results to
        // place them relative to the centre.
        float arrowAngle = (0.0f + adj2) - 2700.0f;
        float cosDegrees = cosDegrees(arrowAngle, adj1);
        float sinDegrees = sinDegrees(arrowAngle, adj1);
        float cosDegrees2 = cosDegrees(13500.0f, adj1);
        float sinDegrees2 = sinDegrees(13500.0f, adj1);
        float tipX = 10800.0f + cosDegrees;
        float tipY = 10800.0f + sinDegrees;
        float baseX = cosDegrees2 + 10800.0f;
        float baseY = sinDegrees2 + 10800.0f;
        float midAngle = (adj2 / 2.0f) + 5400.0f;
        float cosDegrees3 = cosDegrees(midAngle, adj1);
        float sinDegrees3 = sinDegrees(midAngle, adj1);
        float midX = cosDegrees3 + 10800.0f;
        float cornerX = (sinDegrees + midX) - sinDegrees3;
        float cornerY = (midX + sinDegrees3) - cosDegrees;
        float cosDegrees4 = cosDegrees(10800.0f, adj1);
        float sinDegrees4 = sinDegrees(10800.0f, adj1);
        float cosDegrees5 = cosDegrees(adj2, adj1);
        float sinDegrees5 = sinDegrees(adj2, adj1);
        float startX = cosDegrees4 + 10800.0f;
        float startY = sinDegrees4 + 10800.0f;
        float endX = cosDegrees5 + 10800.0f;
        float endY = sinDegrees5 + 10800.0f;
        cosDegrees(midAngle, adj0);
        sinDegrees(midAngle, adj0);
        float halfAngle = (adj0 + adj1) / 2.0f;
        float wrappedHalfAngle = sumAngles(halfAngle, 180.0f, 0.0f);
        if (sweep > 0.0f) {
            wrappedHalfAngle = halfAngle;
        }
        cosDegrees(10800.0f, wrappedHalfAngle);
        sinDegrees(10800.0f, wrappedHalfAngle);
        cosDegrees(adj2, wrappedHalfAngle);
        sinDegrees(adj2, wrappedHalfAngle);
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // The batch pairs values with their negations: -adj1 and positiveSweep sit in slots 4 and
        // 5, and -adj0 and -positiveSweep in slots 10 and 11. Slots 0 to 3 and 6 to 9 hold 10800
        // or adj2.
        coords[0] = 10800.0f;
        coords[1] = 10800.0f;
        coords[2] = adj2;
        coords[3] = adj2;
        coords[4] = negAdj1;
        coords[5] = positiveSweep;
        coords[6] = 10800.0f;
        coords[7] = 10800.0f;
        coords[8] = 10800.0f;
        coords[9] = 10800.0f;
        coords[10] = negAdj0;
        coords[11] = negPositiveSweep;
        android.support.v4.content.a.e(path, pointF, coords, 12);
        // The five points follow the 12-value batch in the order start, base, corner, tip, end,
        // and close then joins the last of them back to the start of the contour.
        coords[0] = startX;
        coords[1] = startY;
        coords[2] = baseX;
        coords[3] = baseY;
        coords[4] = cornerX;
        coords[5] = cornerY;
        coords[6] = tipX;
        coords[7] = tipY;
        coords[8] = endX;
        coords[9] = endY;
        android.support.v4.content.a.a(path, pointF, coords, 10);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // Because 3163 + 18437 = 21600, the text box is centred on both axes; a 216 by 216 rect at
        // the origin gives (31, 31, 184, 184) after int truncation.
        this.textRect.set((int) ((3163.0f * width) + left), (int) ((3163.0f * height) + top), (int) ((18437.0f * width) + left),
                (int) ((18437.0f * height) + top));
    }
}
