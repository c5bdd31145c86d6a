/*
 * Builds one closed, stroked outline from a few fixed coordinate pairs in the 21600-unit square,
 * maps it onto rect and stores it as paths[0]. textRect covers the full width and the band from 0
 * down to 17255, the same y value the path uses. No adjust values exist, so getDefaultAdjust
 * throws for any index.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class MergeShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Four floats fit the largest count passed, the final two pairs (10800, 21600) and (0,
        // 17255).
        float[] _arr = new float[4];
        Matrix _scaleMatrix = new Matrix();
        // Coordinates are given in a 21600 x 21600 unit space and mapped onto rect.
        float _scaleX = rect.width() / 21600f;
        float _scaleY = rect.height() / 21600f;
        float _translateX = rect.left;
        float _translateY = rect.top;
        _scaleMatrix.preScale(_scaleX, _scaleY);
        _scaleMatrix.postTranslate(_translateX, _translateY);
        Path path = new Path();

        _curPoint.set(0, 0);
        stroked[0] = true;

        _arr[0] = 0;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        _arr[0] = 21600;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 0;
        _arr[1] = 17255;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 10800;
        _arr[1] = 21600;
        _arr[2] = 0;
        _arr[3] = 17255;
        android.support.v4.content.a.a(path, _curPoint, _arr, 4);
        // The path stays in unit space through close(); path.transform then maps every point in a
        // single step.
        path.close();
        path.transform(_scaleMatrix);
        paths[0] = path;
        // With a 216 by 216 rect at the origin, the bottom edge is 17255 * 0.01 = 172.55, which
        // truncates to 172.
        textRect.set((int) (0 * _scaleX + _translateX), (int) (0 * _scaleY + _translateY),
                (int) (21600 * _scaleX + _translateX), (int) (17255 * _scaleY + _translateY));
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
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }
}
