/*
 * Builds one closed four-point outline from one adjust value in a 21600-unit square and maps it
 * onto rect. buildPaths passes an opening pair and three more pairs to the path helpers, closes,
 * transforms and stores the path in paths[0], then sets a fixed text box.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SlantedShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // Only index 0 is valid; it defaults to 3600.
        if (adjustIndex != 0) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        return 3600;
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
        float[] coords = new float[6];
        Matrix m = new Matrix();
        // Shape coordinates are given in a 21600 x 21600 space and mapped onto rect.
        float scaleX = this.rect.width() / 21600.0f;
        float scaleY = this.rect.height() / 21600.0f;
        float translateX = this.rect.left;
        float translateY = this.rect.top;
        m.preScale(scaleX, scaleY);
        m.postTranslate(translateX, translateY);
        float adj = this.adjustValues[0];
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        // The top edge runs from (adj, 0) to (21600, 0) and the bottom edge from (0, 21600) to
        // (21600 − adj, 21600), so both are 21600 − adj long; the default 3600 gives 18000.
        coords[0] = adj;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        coords[2] = 21600.0f - adj;
        coords[3] = 21600.0f;
        coords[4] = 21600.0f;
        coords[5] = 0.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so the values above stay in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The text box is fixed at 3600 to 18000 across and 1800 to 19800 down, whatever adj is.
        float left = 3600.0f * scaleX;
        float left2 = left + translateX;
        float top = 1800.0f * scaleY;
        float top2 = top + translateY;
        float right = 18000.0f * scaleX;
        float right2 = right + translateX;
        float bottom = 19800.0f * scaleY;
        float bottom2 = bottom + translateY;
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
