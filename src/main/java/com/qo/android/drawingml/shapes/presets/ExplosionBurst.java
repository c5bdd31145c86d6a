/*
 * Builds one closed outline from fixed coordinates in a 21600-unit square, with no adjust values,
 * and maps it onto rect. buildPaths passes an opening pair and three more pairs, then single pairs
 * alternating between two helper methods, closes the path, transforms it and stores it in
 * paths[0]. textRect uses fixed corners in the same square, mapped with the matrix's scale and
 * offset.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ExplosionBurst extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int adjustIndex) {
        // With zero adjust values, every index is out of range and throws.
        throw new IndexOutOfBoundsException(Integer.toString(adjustIndex));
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
        Path path = new Path();
        currentPoint.set(0.0f, 0.0f);
        this.stroked[0] = true;
        coords[0] = 8472.0f;
        coords[1] = 0.0f;
        // The opening pair is (8472, 0); the six entries set next replace it.
        android.support.v4.content.a.a(path, currentPoint, coords);
        coords[0] = 0.0f;
        coords[1] = 3890.0f;
        coords[2] = 7602.0f;
        coords[3] = 8382.0f;
        coords[4] = 5022.0f;
        coords[5] = 9705.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, coords.length);
        coords[0] = 7200.0f;
        coords[1] = 4192.0f;
        // Later calls pass a count of 2 and set only coords[0] and coords[1], so entries 2 to 5
        // still hold the values from the three-pair call.
        android.support.v4.content.a.c(path, currentPoint, coords, 2);
        coords[0] = 10012.0f;
        coords[1] = 14915.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, 2);
        coords[0] = 11588.0f;
        coords[1] = 6685.0f;
        android.support.v4.content.a.c(path, currentPoint, coords, 2);
        coords[0] = 14767.0f;
        coords[1] = 12877.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, 2);
        // The pairs sent through a.c here, (1810, −870) and later (1810, −717), include negative
        // values, unlike the pairs sent through a.a, which all lie within 0 to 21600.
        coords[0] = 1810.0f;
        coords[1] = -870.0f;
        android.support.v4.content.a.c(path, currentPoint, coords, 2);
        coords[0] = 11050.0f;
        coords[1] = 6797.0f;
        android.support.v4.content.a.a(path, currentPoint, coords, 2);
        coords[0] = 1810.0f;
        coords[1] = -717.0f;
        android.support.v4.content.a.c(path, currentPoint, coords, 2);
        path.close();
        // The matrix is applied only after the close, so every pair above is in shape units.
        path.transform(m);
        this.paths[0] = path;
        // The corners 8757, 3837, 13917 and 14277 are fixed, so the text box scales with rect but
        // keeps the same place relative to the outline; for a rect 216 wide at x 0, left is near
        // 87.
        this.textRect.set((int) (8757.0f * scaleX + translateX), (int) (3837.0f * scaleY + translateY),
                (int) (scaleX * 13917.0f + translateX), (int) (scaleY * 14277.0f + translateY));
    }
}
