/*
 * Builds one closed outline from one adjust value in a 21600-unit square and maps it onto rect.
 * buildPaths derives chord, innerWidth and halfSpan from adjustValues[0], opens at (21600, 0),
 * passes an outer set of values and an inner set of values to two path helpers, then closes,
 * transforms and stores the path in paths[0]. The text box is fixed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class MoonShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        if (adjustIndex != 0) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        // Only index 0 is valid; it defaults to 10800.
        return 10800;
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
        float[] coords = new float[8];
        Matrix m = new Matrix();
        // Shape coordinates are given in a 21600 x 21600 space and mapped onto rect.
        float scaleX = this.rect.width() / 21600.0f;
        float scaleY = this.rect.height() / 21600.0f;
        float translateX = this.rect.left;
        float translateY = this.rect.top;
        m.preScale(scaleX, scaleY);
        m.postTranslate(translateX, translateY);
        float adj = this.adjustValues[0];
        // adj of 21600 makes maxAdj zero, so chord and every value built on it become infinite or
        // NaN.
        float maxAdj = 21600.0f - adj;
        // With the default adj = 10800: maxAdj = 10800, chord = 43200 × 2 − 10800 = 75600,
        // innerWidth = 64800 and halfSpan = (37800 − 10800) / 2 = 13500, so innerTop = −2700 and
        // innerBottom = 24300.
        float chord = ((4.6656E8f / maxAdj) * 2.0f + 0.0f) - ((adj * adj) / maxAdj);
        float innerWidth = (0.0f + chord) - adj;
        float halfSpan = ((chord / 2.0f) + 0.0f - adj) / 2.0f;
        float innerTop = 10800.0f - halfSpan;
        float innerBottom = halfSpan + 10800.0f;
        ellipseY(21600.0f - 9598.0f * adj / 32768.0f, 21600.0f, 10800.0f);
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = 0.0f;
        coords[1] = 10800.0f;
        coords[2] = 21600.0f;
        coords[3] = 21600.0f;
        // A count of 4 is passed here though coords holds eight entries; entries 4 to 7 are still
        // zero from allocation at this point.
        android.support.v4.content.a.j(path, currentPoint, coords, 4);
        // The inner set uses adj and innerWidth across and innerTop and innerBottom vertically;
        // with the defaults the vertical values fall outside the 0 to 21600 square.
        coords[0] = adj;
        coords[1] = innerTop;
        coords[2] = innerWidth;
        coords[3] = innerBottom;
        coords[4] = 21600.0f;
        coords[5] = 21600.0f;
        coords[6] = 21600.0f;
        coords[7] = 0.0f;
        android.support.v4.content.a.h(path, currentPoint, coords, coords.length);
        path.close();
        // The matrix is applied only after the close, so every value above is in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The text box is fixed at 3600 to 10800 across and 5400 to 10800 down, whatever adj is.
        float left = 3600.0f * scaleX;
        float left2 = left + translateX;
        float top = 5400.0f * scaleY;
        float top2 = top + translateY;
        float right = 10800.0f * scaleX;
        float right2 = right + translateX;
        float bottom = 10800.0f * scaleY;
        float bottom2 = bottom + translateY;
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
