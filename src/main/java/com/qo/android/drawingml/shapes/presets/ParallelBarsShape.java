/*
 * Builds three stroked paths. The first is a closed outline from pairs at the corners of the
 * 21600-unit square; the other two are open paths whose pairs share x = 2610 and x = 18990 from
 * top to bottom. All three are mapped onto rect by one matrix, and textRect spans between those
 * two x values over the full height. getPathCount's three matches the paths slots filled, and the
 * zero adjust count makes getDefaultAdjust reject any index.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ParallelBarsShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Two floats are enough because no call here passes more than one coordinate pair.
        float[] _arr = new float[2];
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
        _arr[0] = 0;
        _arr[1] = 21600;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 21600;
        _arr[1] = 0;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 21600;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        path.close();
        path.transform(_scaleMatrix);
        paths[0] = path;

        // Each extra path starts from a new Path and is left open, unlike paths[0].
        path = new Path();

        _curPoint.set(0, 0);
        stroked[1] = true;

        _arr[0] = 2610;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        // fillModes is set to -1 only for the two extra paths; index 0 is not written here.
        fillModes[1] = -1;
        _arr[0] = 2610;
        _arr[1] = 21600;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[1] = path;

        path = new Path();

        _curPoint.set(0, 0);
        stroked[2] = true;

        _arr[0] = 18990;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        fillModes[2] = -1;
        _arr[0] = 18990;
        _arr[1] = 21600;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[2] = path;
        // 2610 + 18990 = 21600, so the text box is centred horizontally on the unit square.
        textRect.set((int) (2610 * _scaleX + _translateX), (int) (0 * _scaleY + _translateY),
                (int) (18990 * _scaleX + _translateX), (int) (21600 * _scaleY + _translateY));
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        return 3;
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
