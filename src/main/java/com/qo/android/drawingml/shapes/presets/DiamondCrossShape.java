/*
 * Builds three stroked paths. The first is a closed outline through the four edge midpoints of the
 * 21600-unit square. The other two are open paths whose coordinate pairs lie on the horizontal and
 * vertical midlines. Each path is built in unit space, mapped onto rect by one shared matrix and
 * stored at its own paths index, which matches the count of three that getPathCount reports.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DiamondCrossShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Eight floats hold the four coordinate pairs passed together with count 8.
        float[] _arr = new float[8];
        Matrix _scaleMatrix = new Matrix();
        // Coordinates are given in a 21600 x 21600 unit space and mapped onto rect.
        float _scaleX = rect.width() / 21600f;
        float _scaleY = rect.height() / 21600f;
        float _translateX = rect.left;
        float _translateY = rect.top;
        // If rect has zero width or height, the matching scale is 0 and every point collapses onto
        // rect.left or rect.top.
        _scaleMatrix.preScale(_scaleX, _scaleY);
        _scaleMatrix.postTranslate(_translateX, _translateY);
        Path path = new Path();

        _curPoint.set(0, 0);
        stroked[0] = true;

        _arr[0] = 10800;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        _arr[0] = 0;
        _arr[1] = 10800;
        _arr[2] = 10800;
        _arr[3] = 21600;
        _arr[4] = 21600;
        _arr[5] = 10800;
        _arr[6] = 10800;
        _arr[7] = 0;
        android.support.v4.content.a.j(path, _curPoint, _arr, 8);
        path.close();
        path.transform(_scaleMatrix);
        paths[0] = path;

        // Each extra part gets a fresh Path, so the closed outline in paths[0] is not extended;
        // these two are never closed.
        path = new Path();

        _curPoint.set(0, 0);
        stroked[1] = true;

        _arr[0] = 0;
        _arr[1] = 10800;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        // Only paths 1 and 2 set fillModes to -1; this method never writes fillModes[0].
        fillModes[1] = -1;
        _arr[0] = 21600;
        _arr[1] = 10800;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[1] = path;

        path = new Path();

        _curPoint.set(0, 0);
        stroked[2] = true;

        _arr[0] = 10800;
        _arr[1] = 0;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        fillModes[2] = -1;
        _arr[0] = 10800;
        _arr[1] = 21600;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[2] = path;
        // The text box spans 3163 to 18437 on both axes and is centred on 10800, since 3163 +
        // 18437 = 21600.
        textRect.set((int) (3163 * _scaleX + _translateX), (int) (3163 * _scaleY + _translateY),
                (int) (18437 * _scaleX + _translateX), (int) (18437 * _scaleY + _translateY));
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        // Equals the number of paths slots buildPaths fills, indices 0 to 2.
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
