/*
 * Builds one closed outline with one adjust value in a 21600-unit square and maps it onto rect.
 * buildPaths derives maxAdj from adjustValues[0], passes an opening pair and seven more pairs to
 * the path helpers, closes, transforms and stores the path in paths[0]. The text box is fixed and
 * does not follow the adjust value.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class FrameShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Only index 0 is valid; it defaults to 6326.
        if (adjustIndex != 0) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        return 6326;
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
    protected final void buildPaths() {
        PointF currentPoint = new PointF();
        float[] coords = new float[14];
        Matrix m = new Matrix();
        // Shape coordinates are given in a 21600 x 21600 space and mapped onto rect.
        float scaleX = this.rect.width() / 21600.0f;
        float scaleY = this.rect.height() / 21600.0f;
        float translateX = this.rect.left;
        float translateY = this.rect.top;
        m.preScale(scaleX, scaleY);
        m.postTranslate(translateX, translateY);
        float adj = this.adjustValues[0];
        // maxAdj is adj measured back from the far edge; with the default 6326 it is 15274. adj
        // above 10800 makes maxAdj smaller than adj, so each pair of points on one edge swaps
        // order.
        float maxAdj = 21600.0f - adj;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = adj;
        coords[1] = 0.0f;
        // The eight pairs, from (adj, 0) on, each sit adj units in from a corner along one of the
        // two edges meeting there, two per side, which cuts every corner of the square by the same
        // amount.
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = 0.0f;
        coords[1] = adj;
        coords[2] = 0.0f;
        coords[3] = maxAdj;
        coords[4] = adj;
        coords[5] = 21600.0f;
        coords[6] = maxAdj;
        coords[7] = 21600.0f;
        coords[8] = 21600.0f;
        coords[9] = maxAdj;
        coords[10] = 21600.0f;
        coords[11] = adj;
        coords[12] = maxAdj;
        coords[13] = 0.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so the values above stay in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The text box is fixed at 2700 to 18900 on both axes, whatever adj is.
        float left = 2700.0f * scaleX;
        float left2 = left + translateX;
        float top = 2700.0f * scaleY;
        float top2 = top + translateY;
        float right = 18900.0f * scaleX;
        float right2 = right + translateX;
        float bottom = 18900.0f * scaleY;
        float bottom2 = bottom + translateY;
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
