/*
 * Builds nine outline paths for one adjustable preset shape, placing every point in a fixed 21600
 * by 21600 design space and mapping each finished path onto rect with one scale-then-translate
 * matrix. The single adjust value, inset, sets an inset square whose corners paths 1 to 5 tie to
 * the outer frame. It also sets a centred box r..b, of side 16200 minus twice inset, that holds
 * the figures of paths 6 to 8. One movePoints array and one movePoint object are shared by every
 * helper call, and buildPaths ends by setting textRect to the inset square in rect coordinates.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class NinePathShape extends AngleAdjustedGeometry {

    @Override protected final void buildPaths() {
        PointF movePoint = new PointF();
        // Sized to 18, the most floats any one call fills (path 8); higher slots keep values left
        // over from earlier steps.
        float movePoints[] = new float[18];
        Matrix matrix = new Matrix();

        // Geometry is defined in a 21600 x 21600 space and mapped onto rect.
        final float w = 21600.0F;
        final float h = 21600.0F;
        // A design coordinate of 21600 lands on rect's right or bottom edge; a zero-sized rect
        // gives zero scale and collapses every path onto its top-left corner.
        final float scaleX = rect.width() / w;
        final float scaleY = rect.height() / h;
        final float x = rect.left;
        final float y = rect.top;
        // preScale then postTranslate maps a point p to p * scale + (x, y). textRect at the end
        // applies the same formula to the inset square and truncates to int, so rect (0, 0, 216,
        // 216) with inset 1350 gives (13, 13, 202, 202).
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(x, y);

        final float inset = adjustValues[0];
        final float farInset = 21600.0F - inset;
        // r and b reduce to 2700 + inset and 18900 - inset, a box centred on 10800 with side hd2 =
        // 16200 - 2 * inset; the default inset 1350 gives r = 4050, b = 17550, hd2 = 13500. From
        // inset 8100 up, hd2 is zero or negative and r is no longer below b.
        final float r = 10800.0F + inset - 8100.0F;
        final float b = 8100.0F + farInset - 10800.0F;
        final float hd2 = 0 + b - r;
        // Each derived value is r plus a fraction of hd2, so it stays within r..b; with hd2 13500,
        // d32 = 4471.875, th8 = 9112.5 and fd8 = 12487.5.
        final float d32 = hd2 / 32 + r;
        final float fd32 = 5 * hd2 / 32 + r;
        final float nd32 = 9 * hd2 / 32 + r;
        final float fd16 = 5 * hd2 / 16 + r;
        final float th8 = 3 * hd2 / 8 + r;
        final float fhd16 = 13 * hd2 / 16 + r;
        final float sd8 = hd2 * 7 / 8 + r;
        final float fhd32 = 13 * hd2 / 32 + r;
        final float thd32 = 19 * hd2 / 32 + r;
        final float fd8 = 5 * hd2 / 8 + r;
        final float elhd16 = 11 * hd2 / 16 + r;

        /*********************************************************************************************************/

        Path path = new Path();
        // Path 0 uses only the outer 0..21600 frame, so inset does not move it; the calls after
        // the first pass a count equal to the floats just written.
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
        // Points are given in 21600 units, so the transform must come after the last point and
        // before the path is stored; paths always holds rect coordinates.
        path.transform(matrix);
        paths[0] = path;
        fillModes[0] = 0;

        /*********************************************************************************************************/

        path = new Path();
        // Path 1 is the closed inset square, its three remaining corners passed as six floats
        // after (inset, inset).
        movePoint.set(0, 0);
        stroked[1] = true;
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
        // Paths 2 to 5 each join one outer corner to the matching inset-square corner and get no
        // close() call, so they stay open two-point paths.
        movePoint.set(0, 0);
        stroked[2] = true;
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
        // Path 6 starts at the top middle of the inner box and passes the midpoints of its left,
        // bottom and right sides before repeating the start: (4050, 10800), (10800, 17550),
        // (17550, 10800), (10800, 4050) at the default inset.
        movePoint.set(0, 0);
        stroked[6] = true;
        movePoints[0] = 10800;
        movePoints[1] = r;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = r;
        movePoints[1] = 10800;
        movePoints[2] = 10800;
        movePoints[3] = b;
        movePoints[4] = b;
        movePoints[5] = 10800;
        movePoints[6] = 10800;
        movePoints[7] = r;
        android.support.v4.content.a.j(path, movePoint, movePoints, 8);
        path.close();
        path.transform(matrix);
        paths[6] = path;
        fillModes[6] = 3;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[7] = true;
        // Path 7 is symmetric about x = 10800, since th8 and fd8 lie 1687.5 either side of it at
        // the default inset, and its last pair repeats the start (10800, d32).
        movePoints[0] = 10800;
        movePoints[1] = d32;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = th8;
        movePoints[1] = fd32;
        movePoints[2] = 10800;
        movePoints[3] = nd32;
        movePoints[4] = fd8;
        movePoints[5] = fd32;
        movePoints[6] = 10800;
        movePoints[7] = d32;
        android.support.v4.content.a.j(path, movePoint, movePoints, 8);
        path.close();
        path.transform(matrix);
        paths[7] = path;
        fillModes[7] = 2;

        /*********************************************************************************************************/

        path = new Path();
        movePoint.set(0, 0);
        stroked[8] = true;
        // Path 8 gives nine pairs after its start, each changing only x or only y from the point
        // before, so every step shares a coordinate with the last. At the default inset it spans x
        // 8268.75..13331.25 and y 8268.75..15862.5.
        movePoints[0] = fd16;
        movePoints[1] = fd16;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = fd16;
        movePoints[1] = th8;
        movePoints[2] = fhd32;
        movePoints[3] = th8;
        movePoints[4] = fhd32;
        movePoints[5] = fhd16;
        movePoints[6] = fd16;
        movePoints[7] = fhd16;
        movePoints[8] = fd16;
        movePoints[9] = sd8;
        movePoints[10] = elhd16;
        movePoints[11] = sd8;
        movePoints[12] = elhd16;
        movePoints[13] = fhd16;
        movePoints[14] = thd32;
        movePoints[15] = fhd16;
        movePoints[16] = thd32;
        movePoints[17] = fd16;
        android.support.v4.content.a.a(path, movePoint, movePoints, 18);
        path.close();
        path.transform(matrix);
        paths[8] = path;
        fillModes[8] = 2;

        /*********************************************************************************************************/

        textRect.set((int) (inset * scaleX + x), (int) (inset * scaleY + y), (int) (scaleX * farInset + x), (int) (scaleY * farInset + y));
    }

    @Override public final int getAdjustCount() {
        return 1;
    }

    /**
     * Only index 0 has a default, 1350, one sixteenth of the 21600 side; any other index throws
     * with the index as its message.
     */
    @Override protected final int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
                return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    /**
     * Matches the paths slots buildPaths writes, 0 through 8.
     */
    @Override public final int getPathCount() {
        return 9;
    }

    @Override protected final boolean isHalfTurnSnap() {
        return false;
    }
}
