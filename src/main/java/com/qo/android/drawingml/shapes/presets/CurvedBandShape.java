/*
 * Builds one closed, stroked outline for a fixed preset geometry that has no adjust values.
 * buildPaths loads coordinate pairs from a 21600-unit square into a shared array and passes them,
 * with one shared point, to helper calls; it then closes the path, maps it onto rect with one
 * scale-then-translate matrix and stores it in paths[0]. textRect is set from fixed unit
 * coordinates with the same mapping done by hand. The overrides report one path and zero adjust
 * values.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CurvedBandShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Twenty-four floats cover the largest count passed below; later steps rewrite only the
        // leading entries they pass, so the higher slots keep values from earlier steps.
        float[] _arr = new float[24];
        Matrix _scaleMatrix = new Matrix();
        // Coordinates are given in a 21600 x 21600 unit space and mapped onto rect.
        float _scaleX = rect.width() / 21600f;
        float _scaleY = rect.height() / 21600f;
        float _translateX = rect.left;
        float _translateY = rect.top;
        // On a fresh Matrix, preScale then postTranslate scales first and translates second: with
        // rect (10, 20, 226, 236), _scaleX is 0.01, so unit point (3600, 0) lands at (46, 20).
        _scaleMatrix.preScale(_scaleX, _scaleY);
        _scaleMatrix.postTranslate(_translateX, _translateY);
        Path path = new Path();

        _curPoint.set(0, 0);
        stroked[0] = true;

        _arr[0] = 3600;
        _arr[1] = 21597;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        _arr[0] = 2662;
        _arr[1] = 21202;
        _arr[2] = 1837;
        _arr[3] = 20075;
        _arr[4] = 1087;
        _arr[5] = 18440;
        _arr[6] = 487;
        _arr[7] = 16240;
        _arr[8] = 75;
        _arr[9] = 13590;
        _arr[10] = 0;
        _arr[11] = 10770;
        _arr[12] = 75;
        _arr[13] = 8007;
        _arr[14] = 487;
        _arr[15] = 5412;
        _arr[16] = 1087;
        _arr[17] = 3045;
        _arr[18] = 1837;
        _arr[19] = 1465;
        _arr[20] = 2662;
        _arr[21] = 337;
        _arr[22] = 3600;
        _arr[23] = 0;
        android.support.v4.content.a.b(path, _curPoint, _arr, 24);
        _arr[0] = 21597;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = -937;
        _arr[1] = 337;
        _arr[2] = -1687;
        _arr[3] = 1465;
        _arr[4] = -2512;
        _arr[5] = 3045;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 18485;
        _arr[1] = 5412;
        _arr[2] = 18072;
        _arr[3] = 8007;
        _arr[4] = 17997;
        _arr[5] = 10770;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 75;
        _arr[1] = 2820;
        _arr[2] = 488;
        _arr[3] = 5470;
        _arr[4] = 1088;
        _arr[5] = 7670;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 19910;
        _arr[1] = 20075;
        _arr[2] = 20660;
        _arr[3] = 21202;
        _arr[4] = 21597;
        _arr[5] = 21597;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        path.close();
        // Every constant above is in unit space, and one transform at the end maps them all, so
        // the numbers never depend on rect's size.
        path.transform(_scaleMatrix);
        paths[0] = path;

        // The (int) casts truncate: a 100-pixel-wide rect at left 0 turns 3600 into 16.67, stored
        // as 16. The x range 3600 to 17997 reuses values that also appear in the path.
        textRect.set((int) (3600 * _scaleX + _translateX), (int) (0 * _scaleY + _translateY),
                (int) (17997 * _scaleX + _translateX), (int) (21600 * _scaleY + _translateY));
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // getAdjustCount returns 0, so no index is valid and every call throws with the index as
        // its message.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }
}
