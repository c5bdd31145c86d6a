/*
 * Builds seven paths for one adjustable preset shape in a 21600 by 21600 design space and maps
 * each onto rect through a shared scale-then-translate matrix. Paths 0 to 5 are the outer frame,
 * the inset square and its four corner joins, all set by the single adjust value inset. Path 6 is
 * one closed figure inside the centred box r..b, whose side shrinks by two units for each unit of
 * inset. Its outline is built by chaining calls to several helpers on the same movePoints array
 * and movePoint object, so each step refills only the slots it passes, and textRect ends as the
 * inset square in rect coordinates.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SevenPathArcShape extends AngleAdjustedGeometry {

    @Override protected final void buildPaths() {
        PointF movePoint = new PointF();
        // Eight slots cover the largest count used, the first multi-point call of path 6.
        float movePoints[] = new float[8];
        Matrix matrix = new Matrix();

        // Geometry is defined in a 21600 x 21600 space and mapped onto rect.
        final float w = 21600.0F;
        final float h = 21600.0F;
        // Dividing by 21600 makes design coordinate 21600 land on rect's right or bottom edge.
        final float scaleX = rect.width() / w;
        final float scaleY = rect.height() / h;
        final float x = rect.left;
        final float y = rect.top;
        // A point p maps to p * scale + (x, y). textRect at the end uses the same formula
        // truncated to int: rect (0, 0, 216, 216) with inset 1350 gives (13, 13, 202, 202).
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(x, y);

        final float inset = adjustValues[0];
        final float farInset = 21600.0F - inset;
        // Equivalent to r = 2700 + inset and b = 18900 - inset, so hd2 = 16200 - 2 * inset; the
        // default inset 1350 gives r = 4050, b = 17550, hd2 = 13500.
        final float r = 10800.0F + inset - 8100.0F;
        final float b = 8100.0F + farInset - 10800.0F;
        final float hd2 = 0 + b - r;
        // Fractions 3/4, 5/8, 1/4, 7/8 and 3/8 of hd2 past r; at the defaults hc3d4 = 14175, t58 =
        // 12487.5, td4 = 7425, sd8 = 15862.5 and hc3d8 = 9112.5, all inside r..b while hd2 is not
        // negative.
        final float hc3d4 = 3 * hd2 / 4 + r;
        final float t58 = 5 * hd2 / 8 + r;
        final float td4 = hd2 / 4 + r;
        final float sd8 = 7 * hd2 / 8 + r;
        final float hc3d8 = 3 * hd2 / 8 + r;

        /*********************************************************************************************************/

        Path path = new Path();
        // Path 0 spans the outer 0..21600 frame and does not depend on inset.
        movePoint.set(0, 0);
        stroked[0] = true;
        movePoints[0] = 0;
        movePoints[1] = 0;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = 0;
        movePoints[1] = h;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        movePoints[0] = w;
        movePoints[1] = 0;
        android.support.v4.content.a.c(path, movePoint, movePoints, 2);
        movePoints[0] = w;
        movePoints[1] = 0;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        fillModes[0] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[1] = true;
        // Path 1 runs round the four inset-square corners and is closed.
        movePoints[0] = inset;
        movePoints[1] = inset;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        fillModes[1] = -1;
        movePoints[0] = inset;
        movePoints[1] = farInset;
        movePoints[2] = farInset;
        movePoints[3] = farInset;
        movePoints[4] = farInset;
        movePoints[5] = inset;
        android.support.v4.content.a.a(path, movePoint, movePoints, 6);
        path.close();
        path.transform(matrix);
        paths[1] = path;
        fillModes[1] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[2] = true;
        // Paths 2 to 5 each join an outer corner to the matching inset corner and are left open.
        movePoints[0] = 0;
        movePoints[1] = 0;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        fillModes[2] = -1;
        movePoints[0] = inset;
        movePoints[1] = inset;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.transform(matrix);
        paths[2] = path;
        fillModes[2] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[3] = true;
        movePoints[0] = 0;
        movePoints[1] = h;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        fillModes[3] = -1;
        movePoints[0] = inset;
        movePoints[1] = farInset;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.transform(matrix);
        paths[3] = path;
        fillModes[3] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[4] = true;
        movePoints[0] = w;
        movePoints[1] = h;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        fillModes[4] = -1;
        movePoints[0] = farInset;
        movePoints[1] = farInset;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.transform(matrix);
        paths[4] = path;
        fillModes[4] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[5] = true;
        movePoints[0] = w;
        movePoints[1] = 0;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        fillModes[5] = -1;
        movePoints[0] = farInset;
        movePoints[1] = inset;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.transform(matrix);
        paths[5] = path;
        fillModes[5] = 0;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[6] = true;
        // Path 6 starts at (b, td4) = (17550, 7425) at the default inset and alternates among the
        // a.a, a.k and a.j helpers; each call passes the count of floats it just wrote, 8, 6 or 2.
        movePoints[0] = b;
        movePoints[1] = td4;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = hc3d4;
        movePoints[1] = r;
        movePoints[2] = 10800;
        movePoints[3] = td4;
        movePoints[4] = t58;
        movePoints[5] = td4;
        movePoints[6] = t58;
        movePoints[7] = t58;
        // Four pairs: (14175, 4050), (10800, 7425), (12487.5, 7425), (12487.5, 12487.5) at the
        // default inset.
        android.support.v4.content.a.a(path, movePoint, movePoints, 8);
        movePoints[0] = 10800;
        movePoints[1] = hc3d4;
        // Only the first pair is refilled for single-point steps like this, so slots 2 to 7 still
        // hold the previous call's values.
        android.support.v4.content.a.k(path, movePoint, movePoints, 2);
        movePoints[0] = hc3d8;
        movePoints[1] = hc3d4;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        movePoints[0] = td4;
        movePoints[1] = t58;
        android.support.v4.content.a.j(path, movePoint, movePoints, 2);
        movePoints[0] = td4;
        movePoints[1] = td4;
        movePoints[2] = r;
        movePoints[3] = td4;
        movePoints[4] = r;
        movePoints[5] = t58;
        // Three pairs: (7425, 7425), then (r, td4) and (r, t58), the last two on the box's left
        // edge x = 4050.
        android.support.v4.content.a.a(path, movePoint, movePoints, 6);
        movePoints[0] = hc3d8;
        movePoints[1] = b;
        // Reaches the bottom edge y = b at x = 9112.5, followed by its midpoint (10800, 17550).
        android.support.v4.content.a.k(path, movePoint, movePoints, 2);
        movePoints[0] = 10800;
        movePoints[1] = b;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        movePoints[0] = sd8;
        movePoints[1] = t58;
        // Runs along x = sd8 = 15862.5, from y = t58 up to td4, before close() ends the contour.
        android.support.v4.content.a.j(path, movePoint, movePoints, 2);
        movePoints[0] = sd8;
        movePoints[1] = td4;
        android.support.v4.content.a.a(path, movePoint, movePoints, 2);
        path.close();
        path.transform(matrix);
        paths[6] = path;
        fillModes[6] = 3;

        /*********************************************************************************************************/

        textRect.set((int) (inset * scaleX + x), (int) (inset * scaleY + y), (int) (scaleX * farInset + x), (int) (scaleY * farInset + y));
    }

    @Override public final int getAdjustCount() {
        return 1;
    }

    /**
     * Index 0 defaults to 1350; any other index throws IndexOutOfBoundsException naming the index,
     * in line with the adjust count of 1.
     */
    @Override protected final int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
                return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    /**
     * Equal to the seven paths slots buildPaths fills.
     */
    @Override public final int getPathCount() {
        return 7;
    }

    @Override protected final boolean isHalfTurnSnap() {
        return false;
    }
}
