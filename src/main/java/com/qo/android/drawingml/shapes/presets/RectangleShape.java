/*
 * Builds one closed, stroked path from pairs at the four corners of the 21600-unit square, maps it
 * onto rect and uses rect itself as the text box. With no adjust values, getDefaultAdjust throws
 * for every index.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class RectangleShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Two floats, since each call passes a single pair.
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
        // Copying rect gives the same box as mapping corners 0 and 21600 by hand, because 21600 *
        // (width / 21600) + left equals rect.right, and it avoids int truncation.
        textRect.set(rect);
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        // One path, matching the single paths slot written above.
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
