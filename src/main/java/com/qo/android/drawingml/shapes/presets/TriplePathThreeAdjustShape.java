/*
 * Builds three paths for a shape made of a band and a three-point head, driven by three adjust
 * values, on a 21600 by 21600 grid stretched separately on each axis to fill rect. The widths and
 * points below come from plain arithmetic on the adjust values plus ellipseY lookups, and the
 * derived join point (joinX, joinY) is shared by all three paths. Path 0 is the closed full
 * outline, path 1 an open stroke and path 2 a closed region, each mapped through one
 * scale-then-translate matrix before it is stored.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class TriplePathThreeAdjustShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() { return 3; }

    @Override
    protected final boolean isHalfTurnSnap() { return false; }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0: return 12960;
            case 1: return 19440;
            case 2: return 14400;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() { return 3; }

    @Override
    protected final void buildPaths() {
        final PointF none = new PointF();
        final float[] pts = new float[16];
        final Matrix matrix = new Matrix();
        final float adjx = rect.width() / 21600.0f;
        final float adjy = rect.height() / 21600.0f;
        final float left = rect.left;
        final float top = rect.top;
        matrix.preScale(adjx, adjy);
        matrix.postTranslate(left, top);
        final float adj0 = adjustValues[0];
        final float adj1 = adjustValues[1];
        final float adj2 = adjustValues[2];
        // With the defaults 12960, 19440 and 14400 this is 15120, so outerHalfWidth is 7560.
        final float outerWidth = 21600.0f + adj0 - adj1;
        final float outerHalfWidth = outerWidth / 2.0f;
        // Equals (3 * adj1 - 21600 - adj0) / 2; the defaults give 11880.
        final float innerArcX = (adj1 + adj1 - 21600.0f + adj1 - adj0) / 2.0f;
        // Midpoint between adj0 and the right edge, 17280 with the defaults; it becomes the head's
        // tip at y = 21600.
        final float tipX = (21600.0f + adj0) / 2.0f;
        final float headHeight = 21600.0f - adj2;
        final float headArcOffset = ellipseY(headHeight, 21600.0f, outerHalfWidth);
        final float outerArcEndX = outerHalfWidth + headArcOffset;
        final float headLeftX = 0.0f + outerArcEndX + adj1 - 21600.0f;
        final float innerArcEndX = headArcOffset + innerArcX;
        // The head's base width, headRightX minus headLeftX, is always 21600 - adj0 (8640 by
        // default), whatever ellipseY returns.
        final float headRightX = 0.0f + headLeftX + 21600.0f - adj0;
        // Equals 2 * adj1 - 21600 - adj0; the defaults give 4320.
        final float innerLeftX = 0.0f + adj1 + adj1 - 21600.0f - adj0;
        // Midpoint of outerHalfWidth and innerArcX, 9720 by default, so joinOffsetX is 2160.
        final float joinX = (outerHalfWidth + innerArcX) / 2.0f;
        final float joinOffsetX = 0.0f + joinX - outerHalfWidth;
        // joinY is measured up from the bottom edge, as 21600 minus the ellipseY result.
        final float joinY = 21600.0f - ellipseY(joinOffsetX, outerHalfWidth, 21600.0f);
        // The results of these calls are not used
        ellipseY(0.0f + joinX - (0.0f + adj0 + adj1 - 21600.0f) / 2.0f, outerHalfWidth, 21600.0f);
        Math.sqrt(4.6656E08f - headHeight * headHeight);
        ellipseY((21600.0f - adj0) / 2.0f, adj0 / 2.0f, 21600.0f);
        // A quarter of outerWidth, 3780 by default; textRight is adj1 less that, or 15660.
        final float textLeft = outerHalfWidth / 2.0f;
        final float textRight = 0.0f + adj1 - textLeft;
        Path path = new Path();
        none.set(0.0f, 0.0f);
        stroked[0] = true;
        // The pair (0, 0) and (outerWidth, 43200) spans twice the grid height. The same pattern
        // recurs with innerLeftX and adj1 for the inner side, and the sequence ends at
        // (innerArcEndX, adj2).
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = outerWidth;
        pts[3] = 43200.0f;
        pts[4] = 0.0f;
        pts[5] = 21600.0f;
        pts[6] = outerHalfWidth;
        pts[7] = 0.0f;
        pts[8] = innerLeftX;
        pts[9] = 0.0f;
        pts[10] = adj1;
        pts[11] = 43200.0f;
        pts[12] = innerArcX;
        pts[13] = 0.0f;
        pts[14] = innerArcEndX;
        pts[15] = adj2;
        android.support.v4.content.a.i(path, none, pts, 16);
        // The head's three pairs are the right base corner at y = adj2, the tip at (tipX, 21600)
        // and the left base corner at y = adj2.
        pts[0] = headRightX;
        pts[1] = adj2;
        pts[2] = tipX;
        pts[3] = 21600.0f;
        pts[4] = headLeftX;
        pts[5] = adj2;
        android.support.v4.content.a.a(path, none, pts, 6);
        // All 16 slots are rewritten here, so nothing from the earlier calls carries into this
        // one.
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = outerWidth;
        pts[3] = 43200.0f;
        pts[4] = outerArcEndX;
        pts[5] = adj2;
        pts[6] = joinX;
        pts[7] = joinY;
        pts[8] = innerLeftX;
        pts[9] = 0.0f;
        pts[10] = adj1;
        pts[11] = 43200.0f;
        pts[12] = joinX;
        pts[13] = joinY;
        pts[14] = innerLeftX;
        pts[15] = 21600.0f;
        android.support.v4.content.a.f(path, none, pts, 16);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        fillModes[0] = 0;
        path = new Path();
        none.set(0.0f, 0.0f);
        stroked[1] = true;
        // Only 8 values are written for this call; slots 8 to 15 still hold the path 0 values.
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = outerWidth;
        pts[3] = 43200.0f;
        pts[4] = outerHalfWidth;
        pts[5] = 0.0f;
        pts[6] = joinX;
        pts[7] = joinY;
        android.support.v4.content.a.i(path, none, pts, 8);
        fillModes[1] = -1;
        path.transform(matrix);
        paths[1] = path;
        fillModes[1] = -1;
        path = new Path();
        none.set(0.0f, 0.0f);
        stroked[2] = true;
        pts[0] = 0.0f;
        pts[1] = 0.0f;
        pts[2] = outerWidth;
        pts[3] = 43200.0f;
        pts[4] = 0.0f;
        pts[5] = 21600.0f;
        pts[6] = joinX;
        pts[7] = joinY;
        android.support.v4.content.a.i(path, none, pts, 8);
        pts[0] = innerLeftX;
        pts[1] = 0.0f;
        pts[2] = adj1;
        pts[3] = 43200.0f;
        pts[4] = joinX;
        pts[5] = joinY;
        pts[6] = innerLeftX;
        pts[7] = 21600.0f;
        android.support.v4.content.a.f(path, none, pts, 8);
        path.close();
        path.transform(matrix);
        paths[2] = path;
        fillModes[2] = 4;
        // The top and bottom grid values sum to about 21600, so the text box is centred
        // vertically. Across, it runs from textLeft to textRight, scaled by adjx like the matrix,
        // then truncated to int.
        textRect.set((int)((textLeft * adjx) + left), (int)((2893.7988f * adjy) + top), (int)((adjx * textRight) + left), (int)((18706.201f * adjy) + top));
    }
}
