/*
 * Builds three stroked paths. The first is a long closed outline made of alternating six-value
 * groups passed to d and b, followed by shorter pairs passed to c and a. The other two are open
 * paths, each started from one pair and given two more. All coordinates lie in the 21600-unit
 * square, and one shared matrix maps each path onto rect after it is built. textRect is taken from
 * values that also appear in the paths, and no adjust values exist.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ThreePathCurveShape extends AngleAdjustedGeometry {
    @Override
    protected final void buildPaths() {
        PointF _curPoint = new PointF();
        // Six floats cover the largest count passed: three pairs per call to d and b, and the one
        // a call with count 6.
        float[] _arr = new float[6];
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
        _arr[1] = 20465;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        _arr[0] = 810;
        _arr[1] = 317;
        _arr[2] = 1620;
        _arr[3] = 452;
        _arr[4] = 2397;
        _arr[5] = 725;
        // Arrays passed to d contain negative entries such as -180 and -542, whereas every array
        // passed to b stays inside 0 to 21600.
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 3077;
        _arr[1] = 21325;
        _arr[2] = 3790;
        _arr[3] = 21417;
        _arr[4] = 4405;
        _arr[5] = 21597;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 1620;
        _arr[1] = 0;
        _arr[2] = 2202;
        _arr[3] = -180;
        _arr[4] = 2657;
        _arr[5] = -272;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 7580;
        _arr[1] = 21280;
        _arr[2] = 8002;
        _arr[3] = 21010;
        _arr[4] = 8455;
        _arr[5] = 20917;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 422;
        _arr[1] = -135;
        _arr[2] = 810;
        _arr[3] = -405;
        _arr[4] = 1327;
        _arr[5] = -542;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 10205;
        _arr[1] = 20150;
        _arr[2] = 10657;
        _arr[3] = 19967;
        _arr[4] = 11080;
        _arr[5] = 19742;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 517;
        _arr[1] = -182;
        _arr[2] = 970;
        _arr[3] = -407;
        _arr[4] = 1425;
        _arr[5] = -590;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 13087;
        _arr[1] = 19017;
        _arr[2] = 13605;
        _arr[3] = 18745;
        _arr[4] = 14255;
        _arr[5] = 18610;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 615;
        _arr[1] = -180;
        _arr[2] = 1262;
        _arr[3] = -318;
        _arr[4] = 1942;
        _arr[5] = -408;
        android.support.v4.content.a.d(path, _curPoint, _arr, 6);
        _arr[0] = 16975;
        _arr[1] = 18202;
        _arr[2] = 17785;
        _arr[3] = 18022;
        _arr[4] = 18595;
        _arr[5] = 18022;
        android.support.v4.content.a.b(path, _curPoint, _arr, 6);
        _arr[0] = 0;
        _arr[1] = -1670;
        // From here the steps alternate between c and a with one pair each, except for the single
        // a call with count 6 below.
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 19192;
        _arr[1] = 16252;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 808;
        _arr[1] = 0;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 20000;
        _arr[1] = 14467;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 722;
        _arr[1] = -75;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 21597;
        _arr[1] = 14392;
        _arr[2] = 21597;
        _arr[3] = 0;
        _arr[4] = 2972;
        _arr[5] = 0;
        // Three pairs go in one call, (21597, 14392), (21597, 0) and (2972, 0), so all six slots
        // are rewritten.
        android.support.v4.content.a.a(path, _curPoint, _arr, 6);
        _arr[0] = 0;
        _arr[1] = 1815;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 1532;
        _arr[1] = 1815;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 0;
        _arr[1] = 1860;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        _arr[0] = 0;
        _arr[1] = 3675;
        _arr[2] = 0;
        _arr[3] = 20465;
        // The last pair, (0, 20465), equals the starting pair, and the path is then closed.
        android.support.v4.content.a.a(path, _curPoint, _arr, 4);
        path.close();
        path.transform(_scaleMatrix);
        paths[0] = path;

        // The second path starts at (1532, 3675); textRect uses the same 3675 as its top.
        path = new Path();

        _curPoint.set(0, 0);
        stroked[1] = true;

        _arr[0] = 1532;
        _arr[1] = 3675;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        // fillModes is set to -1 only for paths 1 and 2; this method never writes fillModes[0].
        fillModes[1] = -1;
        _arr[0] = 18595;
        _arr[1] = 3675;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 0;
        _arr[1] = 12677;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[1] = path;

        path = new Path();

        _curPoint.set(0, 0);
        stroked[2] = true;

        // The third path starts at (2972, 1815), reusing the x of the pair (2972, 0) and the y of
        // (1532, 1815) from the closed outline.
        _arr[0] = 2972;
        _arr[1] = 1815;
        android.support.v4.content.a.a(path, _curPoint, _arr);
        fillModes[2] = -1;
        _arr[0] = 20000;
        _arr[1] = 1815;
        android.support.v4.content.a.a(path, _curPoint, _arr, 2);
        _arr[0] = 0;
        _arr[1] = 12652;
        android.support.v4.content.a.c(path, _curPoint, _arr, 2);
        path.transform(_scaleMatrix);
        paths[2] = path;
        // textRect spans x 0 to 18595 and y 3675 to 18022. Both 18595 and 18022 appear in the
        // outline's last group passed to b, and the int casts truncate after mapping.
        textRect.set((int) (0 * _scaleX + _translateX), (int) (3675 * _scaleY + _translateY),
                (int) (18595 * _scaleX + _translateX), (int) (18022 * _scaleY + _translateY));
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        // Three, matching paths[0] to paths[2] filled in buildPaths.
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
