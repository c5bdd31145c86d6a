/*
 * Builds seven paths for one adjustable preset shape in a 21600 by 21600 design space, each mapped
 * onto rect by a shared scale-then-translate matrix. The single adjust value inset places the
 * outer frame, inset square and four corner joins of paths 0 to 5. It also sizes the centred box
 * r..b into which path 6, a closed outline of eighteen points after its start, is scaled. Every
 * path is written into paths, stroked and fillModes at its own index, and textRect ends as the
 * inset square in rect coordinates.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SevenPathShape extends AngleAdjustedGeometry {

    @Override protected final void buildPaths() {
        PointF movePoint = new PointF();
        // 36 slots hold the eighteen pairs of path 6, the largest call.
        float movePoints[] = new float[36];
        Matrix matrix = new Matrix();

        // Geometry is defined in a 21600 x 21600 space and mapped onto rect.
        final float w = 21600.0F;
        final float h = 21600.0F;
        // A design coordinate of 21600 maps to rect's right or bottom edge; for a 216-pixel rect
        // the scale is 0.01.
        final float scaleX = rect.width() / w;
        final float scaleY = rect.height() / h;
        final float x = rect.left;
        final float y = rect.top;
        // A point p maps to p * scale + (x, y); textRect at the end applies the same formula to
        // the inset square and truncates to int, so inset 1350 on a 216-pixel rect gives edges 13
        // and 202.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(x, y);

        final float inset = adjustValues[0];
        final float farInset = 21600.0F - inset;
        // r = 2700 + inset and b = 18900 - inset, so hd2 = 16200 - 2 * inset; the default inset
        // 1350 gives r = 4050 and hd2 = 13500, and inset 8100 or more leaves no positive box.
        final float r = 10800.0F + inset - 8100.0F;
        final float b = 8100.0F + farInset - 10800.0F;
        final float hd2 = 0 + b - r;
        // Each value is k * hd2 / 21600 for a constant k below 21600, so each is a fraction
        // k/21600 of hd2, and path 6 adds r to place it. With hd2 13500 the factor is 0.625, so
        // fe21600 = 5280 * 0.625 = 3300.
        final float fr21600 = 1455 * hd2 / 21600;
        final float ea21600 = 1905 * hd2 / 21600;
        final float cc21600 = 2325 * hd2 / 21600;
        final float da21600 = 16155 * hd2 / 21600;
        final float sf21600 = 17010 * hd2 / 21600;
        final float fh21600 = 19335 * hd2 / 21600;
        final float bz21600 = 19725 * hd2 / 21600;
        final float w21600 = 20595 * hd2 / 21600;
        final float fe21600 = 5280 * hd2 / 21600;
        final float nb21600 = 5730 * hd2 / 21600;
        final float ka21600 = 6630 * hd2 / 21600;
        final float zk21600 = 7492 * hd2 / 21600;
        final float gt21600 = 9067 * hd2 / 21600;
        final float bsh21600 = 9555 * hd2 / 21600;
        final float li21600 = 13342 * hd2 / 21600;
        final float nru21600 = 14580 * hd2 / 21600;
        final float x21600 = hd2 * 15592 / 21600;

        /*********************************************************************************************************/

        Path path = new Path();
        // Path 0 uses only the outer 0..21600 frame, independent of inset.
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
        // Path 1 visits the four inset-square corners and is closed.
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
        // Paths 2 to 5 each join an outer corner to its matching inset corner and have no close()
        // call.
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
        // Path 6 starts at (r, fe21600 + r) = (4050, 7350) at the default inset; every later
        // coordinate is r plus one of the scaled constants, or b itself, so the outline stays in
        // r..b.
        movePoints[0] = r;
        movePoints[1] = fe21600 + r;
        android.support.v4.content.a.a(path, movePoint, movePoints);
        movePoints[0] = r;
        movePoints[1] = bsh21600 + r;
        movePoints[2] = fr21600 + r;
        movePoints[3] = bsh21600 + r;
        movePoints[4] = ea21600 + r;
        movePoints[5] = gt21600 + r;
        movePoints[6] = cc21600 + r;
        movePoints[7] = gt21600 + r;
        movePoints[8] = cc21600 + r;
        movePoints[9] = x21600 + r;
        movePoints[10] = sf21600 + r;
        movePoints[11] = x21600 + r;
        movePoints[12] = sf21600 + r;
        movePoints[13] = li21600 + r;
        movePoints[14] = fh21600 + r;
        movePoints[15] = li21600 + r;
        movePoints[16] = w21600 + r;
        movePoints[17] = nru21600 + r;
        // b equals r + hd2, the full 21600/21600 fraction, so these two x values sit on the box's
        // right edge, 17550 at the default inset.
        movePoints[18] = b;
        movePoints[19] = nru21600 + r;
        movePoints[20] = b;
        movePoints[21] = ka21600 + r;
        movePoints[22] = w21600 + r;
        movePoints[23] = ka21600 + r;
        movePoints[24] = bz21600 + r;
        movePoints[25] = zk21600 + r;
        movePoints[26] = sf21600 + r;
        movePoints[27] = zk21600 + r;
        movePoints[28] = sf21600 + r;
        movePoints[29] = ka21600 + r;
        movePoints[30] = da21600 + r;
        movePoints[31] = nb21600 + r;
        movePoints[32] = ea21600 + r;
        movePoints[33] = nb21600 + r;
        // The last pair, (fr21600 + r, fe21600 + r) = (4959.375, 7350) at the default inset,
        // shares y with the start and differs in x, and close() ends the contour after it.
        movePoints[34] = fr21600 + r;
        movePoints[35] = fe21600 + r;
        // The count 36 matches all eighteen pairs written above.
        android.support.v4.content.a.a(path, movePoint, movePoints, 36);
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
     * Only index 0 has a default, 1350; any other index throws IndexOutOfBoundsException naming
     * the index.
     */
    @Override protected final int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
                return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    /**
     * Matches the paths slots buildPaths writes, 0 through 6.
     */
    @Override public final int getPathCount() {
        return 7;
    }

    @Override protected final boolean isHalfTurnSnap() {
        return false;
    }
}
