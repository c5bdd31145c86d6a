/*
 * Builds five paths for a shape driven by one inset adjust, on a grid where the shorter side of
 * rect spans 21600 units and the longer side proportionally more. Each coordinate goes through
 * wrapAngle together with the extent of its axis, adjx or adjy, and all paths share one uniform
 * scale-then-translate matrix. In raw grid values, path 0 is a rectangle with its top-left and
 * bottom-right corners cut by the inset. Path 2 is a single open segment; path 1 is also open,
 * while paths 3 and 4 are closed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SingleAdjustFrameShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() { return 1; }

    @Override
    protected final int getDefaultAdjust(int index) {
        // There is one adjust value, defaulting to 5400; any other index throws with the index as
        // its message.
        switch (index) {
            case 0: return 5400;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() { return 5; }

    @Override
    protected final void buildPaths() {
        final PointF pt = new PointF();
        final float[] pts = new float[10];
        final Matrix matrix = new Matrix();
        // Both axes use the smaller factor, so the shape keeps its proportions; adjx and adjy are
        // then rect's size in grid units. For example, a 200 by 100 rect gives min = 100 / 21600,
        // adjx = 43200 and adjy = 21600.
        final float min = Math.min(rect.width() / 21600.0f, rect.height() / 21600.0f);
        final float adjx = rect.width() / min;
        final float adjy = rect.height() / min;
        final float left = rect.left;
        final float top = rect.top;
        matrix.preScale(min, min);
        matrix.postTranslate(left, top);
        final float inset = adjustValues[0];
        // The default inset of 5400 gives innerEdge 16200; an inset of 0 puts innerEdge on the far
        // edge at 21600.
        final float innerEdge = 21600.0f - inset;
        Path path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[0] = true;
        pts[0] = wrapAngle(inset, adjx);
        pts[1] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = wrapAngle(0.0f, adjx);
        pts[1] = wrapAngle(inset, adjy);
        pts[2] = wrapAngle(0.0f, adjx);
        pts[3] = wrapAngle(21600.0f, adjy);
        pts[4] = wrapAngle(innerEdge, adjx);
        pts[5] = wrapAngle(21600.0f, adjy);
        pts[6] = wrapAngle(21600.0f, adjx);
        pts[7] = wrapAngle(innerEdge, adjy);
        pts[8] = wrapAngle(21600.0f, adjx);
        pts[9] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts, 10);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        fillModes[0] = 0;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[1] = true;
        pts[0] = wrapAngle(0.0f, adjx);
        pts[1] = wrapAngle(inset, adjy);
        android.support.v4.content.a.a(path, pt, pts);
        fillModes[1] = -1;
        pts[0] = wrapAngle(innerEdge, adjx);
        pts[1] = wrapAngle(inset, adjy);
        pts[2] = wrapAngle(21600.0f, adjx);
        pts[3] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts, 4);
        path.transform(matrix);
        paths[1] = path;
        fillModes[1] = 0;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[2] = true;
        pts[0] = wrapAngle(0.0f, adjx);
        pts[1] = wrapAngle(inset, adjy);
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = wrapAngle(innerEdge, adjx);
        pts[1] = wrapAngle(inset, adjy);
        // Path 2 joins (0, inset) to (innerEdge, inset) and is never closed.
        android.support.v4.content.a.a(path, pt, pts, 2);
        path.transform(matrix);
        paths[2] = path;
        fillModes[2] = 4;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[3] = true;
        // Path 3 runs from (innerEdge, inset) down to the bottom edge, across to (21600,
        // innerEdge), up to (21600, 0), then closes back to its start.
        pts[0] = wrapAngle(innerEdge, adjx);
        pts[1] = wrapAngle(inset, adjy);
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = wrapAngle(innerEdge, adjx);
        pts[1] = wrapAngle(21600.0f, adjy);
        pts[2] = wrapAngle(innerEdge, adjx);
        pts[3] = wrapAngle(21600.0f, adjy);
        pts[4] = wrapAngle(21600.0f, adjx);
        pts[5] = wrapAngle(innerEdge, adjy);
        pts[6] = wrapAngle(21600.0f, adjx);
        pts[7] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts, 8);
        path.close();
        path.transform(matrix);
        paths[3] = path;
        fillModes[3] = 4;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[4] = true;
        // Path 4 covers the band above y = inset: (inset, 0), (0, inset), (innerEdge, inset),
        // (21600, 0), then closed.
        pts[0] = wrapAngle(inset, adjx);
        pts[1] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = wrapAngle(0.0f, adjx);
        pts[1] = wrapAngle(inset, adjy);
        android.support.v4.content.a.a(path, pt, pts, 2);
        pts[0] = wrapAngle(innerEdge, adjx);
        pts[1] = wrapAngle(inset, adjy);
        pts[2] = wrapAngle(21600.0f, adjx);
        pts[3] = wrapAngle(0.0f, adjy);
        android.support.v4.content.a.a(path, pt, pts, 4);
        path.close();
        path.transform(matrix);
        paths[4] = path;
        fillModes[4] = 2;
        // The text box uses fixed grid values, 0 to 16000 across and 2700 to 18600 down, so it
        // ignores the inset; it is mapped by the same min scale and offset as the matrix, then
        // truncated to int.
        textRect.set((int)(wrapAngle(0.0f, adjx) * min + left), (int)(wrapAngle(2700.0f, adjy) * min + top), (int)(wrapAngle(16000.0f, adjx) * min + left), (int)(wrapAngle(18600.0f, adjy) * min + top));
    }

    @Override
    protected final boolean isHalfTurnSnap() { return true; }
}
