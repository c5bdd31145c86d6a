/*
 * Builds one path of three closed pieces from one adjust value in a 21600-unit square and maps it
 * onto rect. buildPaths derives two radii and four centre coordinates from adjustValues[0], passes
 * an outer set of pairs to one helper and two sets of eight values to another, closing the path
 * after each set, then transforms the whole path once and stores it in paths[0]. The text box is
 * fixed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class YinYangShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        if (adjustIndex != 0) {
            throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
        }
        // Only index 0 is valid; it defaults to 2700.
        return 2700;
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
        float minAdj = 21600.0f - (2.0f * adj);
        float adjSquared = adj * adj;
        // The value under the root turns negative once adj exceeds 7200 (for adj up to 10800), and
        // Math.sqrt then gives NaN. With the default 2700: minAdj = 16200 and baseRadius =
        // √(255150000 / 8) ≈ 5647.5.
        float baseRadius = (float) Math.sqrt(((minAdj * minAdj) + 0.0f - adjSquared) / 8.0f);
        // With the default, offset = √(7290000 / 8) ≈ 954.6, so rinner ≈ 6602.1 and rlower ≈
        // 4692.9.
        float offset = (float) Math.sqrt(adjSquared / 8.0f);
        float rinner = baseRadius + offset;
        float rlower = baseRadius + 0.0f - offset;
        // With the default these give xenterLeft ≈ 17402.1, yenterLeft ≈ 4197.9, xenterRight ≈
        // 15492.9 and yenterRight ≈ 6107.1.
        float xenterLeft = 10800.0f + rinner;
        float yenterLeft = 10800.0f - rinner;
        float xenterRight = 10800.0f + rlower;
        float yenterRight = 10800.0f - rlower;
        float maxAdj = 21600.0f - adj;
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 0.0f;
        coords[1] = 10800.0f;
        // The opening pair is (0, 10800); the four pairs after it end back at (0, 10800).
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        coords[2] = 21600.0f;
        coords[3] = 10800.0f;
        coords[4] = 10800.0f;
        coords[5] = 21600.0f;
        coords[6] = 0.0f;
        coords[7] = 10800.0f;
        android.support.v4.content.a.k(path, currentPoint, coords, coords.length);
        // Each piece is closed before the next is added, so the three pieces stay separate inside
        // the one Path.
        path.close();
        coords[0] = adj;
        coords[1] = adj;
        coords[2] = maxAdj;
        coords[3] = maxAdj;
        coords[4] = xenterLeft;
        coords[5] = xenterRight;
        coords[6] = yenterRight;
        coords[7] = yenterLeft;
        // Both calls get the same box (adj, adj) to (maxAdj, maxAdj); the second passes the four
        // centre values in a different order, with the x and y values swapped.
        android.support.v4.content.a.g(path, currentPoint, coords, coords.length);
        path.close();
        coords[0] = adj;
        coords[1] = adj;
        coords[2] = maxAdj;
        coords[3] = maxAdj;
        coords[4] = yenterLeft;
        coords[5] = yenterRight;
        coords[6] = xenterRight;
        coords[7] = xenterLeft;
        android.support.v4.content.a.g(path, currentPoint, coords, coords.length);
        path.close();
        // One transform maps all three pieces together, so it must come after the last close.
        path.transform(m);
        this.paths[0] = path;
        // The text box is fixed at 3163 to 18437 on both axes, whatever adj is.
        float left = 3163.0f * scaleX;
        float left2 = left + translateX;
        float top = 3163.0f * scaleY;
        float top2 = top + translateY;
        float right = 18437.0f * scaleX;
        float right2 = right + translateX;
        float bottom = 18437.0f * scaleY;
        float bottom2 = bottom + translateY;
        int i = (int) left2;
        int i2 = (int) top2;
        int i3 = (int) right2;
        int i4 = (int) bottom2;
        this.textRect.set(i, i2, i3, i4);
    }
}
