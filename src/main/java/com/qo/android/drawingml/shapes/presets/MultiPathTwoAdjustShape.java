/*
 * Builds fifteen Android paths for a preset shape laid out on a 21600 by 21600 grid, and maps each
 * one into rect through a single scale-then-translate matrix. Path 0 is a closed outline from 44
 * fixed coordinate pairs. Paths 1 to 11 are open strokes from four fixed pairs each. Paths 12 to
 * 14 are closed figures around three points spaced along the line from the adjust point toward a
 * circle of radius 10800 about the grid centre. The pt, pts and matrix locals are shared by every
 * path in turn, and results land in the inherited stroked, fillModes, paths and textRect fields.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * The two adjust values form one point in grid units; the defaults (1350, 25920) place it left of
 * centre and below the bottom edge, since 25920 exceeds 21600.
 */
public final class MultiPathTwoAdjustShape extends AngleAdjustedGeometry {
    @Override
    public final int getAdjustCount() { return 2; }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0: return 1350;
            case 1: return 25920;
            // Only indices 0 and 1 exist, matching getAdjustCount; any other index throws with the
            // index as its message.
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() { return 15; }

    @Override
    protected final void buildPaths() {
        final PointF pt = new PointF();
        final float[] pts = new float[88];
        final Matrix matrix = new Matrix();
        // Each axis has its own factor, so the shape stretches to fill rect; a 300-pixel-wide rect
        // gives scaleX = 300 / 21600.
        final float scaleX = rect.width() / 21600.0f;
        final float scaleY = rect.height() / 21600.0f;
        final float left = rect.left;
        final float top = rect.top;
        // preScale followed by postTranslate yields x' = x * scaleX + left and y' = y * scaleY +
        // top, so grid 0 lands on rect's left or top edge and grid 21600 on left plus width or top
        // plus height.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        final float tailX = adjustValues[0];
        final float tailY = adjustValues[1];
        // Vector from the grid centre (10800, 10800) to the adjust point; with the defaults it is
        // (-9450, 15120).
        final float dx = 0.0f + tailX - 10800.0f;
        final float dy = 0.0f + tailY - 10800.0f;
        final double atan2 = Math.atan2(dy, dx);
        // Point on the radius-10800 circle in the direction of the adjust point, still relative to
        // the centre; the defaults give about (-5724, 9159), since the adjust point lies about
        // 17830 from the centre.
        final float edgeX = (float)(10800.0 * Math.cos(atan2));
        final float edgeY = (float)(10800.0 * Math.sin(atan2));
        // Vector from the adjust point to that circle point, made absolute again by adding 10800;
        // the defaults give about (3726, -5961), whose length is about 17830 minus 10800, or 7030.
        final float toEdgeX = edgeX + 10800.0f + 0.0f - tailX;
        final float toEdgeY = edgeY + 10800.0f + 0.0f - tailY;
        // The mid and far points below divide toEdgeX and toEdgeY by this result, so midDistance
        // and the far distance are offsets along the toEdge direction measured in units of it.
        final float radiusFromXY = radiusFromXY(toEdgeX, toEdgeY, 0.0f);
        // The mid point sits at step + 1800 and the far point at 2 * step + 4800, with figure
        // half-sizes 600, 1200 and 1800. That makes three gaps each exactly step wide: the tail
        // figure ends at 600 and the mid figure starts at step + 600; the mid figure ends at step
        // + 3000 and the far figure starts at 2 * step + 3000; the far figure ends at 2 * step +
        // 6600, and the radiusFromXY distance is 3 * step + 6600.
        final float step = (0.0f + radiusFromXY - 6600.0f) / 3.0f;
        final float midDistance = 1800.0f + step;
        final float midX = midDistance * toEdgeX / radiusFromXY + tailX;
        final float midY = midDistance * toEdgeY / radiusFromXY + tailY;
        final float farX = (step * 2.0f + 4800.0f) * toEdgeX / radiusFromXY + tailX;
        final float farY = (step * 2.0f + 4800.0f) * toEdgeY / radiusFromXY + tailY;
        // Bounds of the three small ellipses between the outline and the adjust point
        final float smallRight = 600.0f + tailX;
        final float smallLeft = 0.0f + tailX - 600.0f;
        final float smallBottom = 600.0f + tailY;
        final float smallTop = 0.0f + tailY - 600.0f;
        final float midRight = 1200.0f + midX;
        final float midLeft = 0.0f + midX - 1200.0f;
        final float midBottom = 1200.0f + midY;
        final float midTop = 0.0f + midY - 1200.0f;
        final float farRight = 1800.0f + farX;
        final float farLeft = 0.0f + farX - 1800.0f;
        final float farBottom = 1800.0f + farY;
        final float farTop = 0.0f + farY - 1800.0f;
        Path path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[0] = true;
        // Path 0 takes 88 values, or 44 pairs; the final pair (1950, 7185) repeats the third pair,
        // so the sequence ends back on an earlier outline point before the close.
        pts[0] = 0.0f;
        pts[1] = 7165.0f;
        pts[2] = 4345.0f;
        pts[3] = 13110.0f;
        pts[4] = 1950.0f;
        pts[5] = 7185.0f;
        pts[6] = 1080.0f;
        pts[7] = 12690.0f;
        pts[8] = 475.0f;
        pts[9] = 11732.0f;
        pts[10] = 4835.0f;
        pts[11] = 17650.0f;
        pts[12] = 1080.0f;
        pts[13] = 12690.0f;
        pts[14] = 2910.0f;
        pts[15] = 17640.0f;
        pts[16] = 2387.0f;
        pts[17] = 9757.0f;
        pts[18] = 10107.0f;
        pts[19] = 20300.0f;
        pts[20] = 2910.0f;
        pts[21] = 17640.0f;
        pts[22] = 8235.0f;
        pts[23] = 19545.0f;
        pts[24] = 7660.0f;
        pts[25] = 12382.0f;
        pts[26] = 14412.0f;
        pts[27] = 21597.0f;
        pts[28] = 8235.0f;
        pts[29] = 19545.0f;
        pts[30] = 14280.0f;
        pts[31] = 18330.0f;
        pts[32] = 12910.0f;
        pts[33] = 11080.0f;
        pts[34] = 18695.0f;
        pts[35] = 18947.0f;
        pts[36] = 14280.0f;
        pts[37] = 18330.0f;
        pts[38] = 18690.0f;
        pts[39] = 15045.0f;
        pts[40] = 14822.0f;
        pts[41] = 5862.0f;
        pts[42] = 21597.0f;
        pts[43] = 15082.0f;
        pts[44] = 18690.0f;
        pts[45] = 15045.0f;
        pts[46] = 20895.0f;
        pts[47] = 7665.0f;
        pts[48] = 15772.0f;
        pts[49] = 2592.0f;
        pts[50] = 21105.0f;
        pts[51] = 9865.0f;
        pts[52] = 20895.0f;
        pts[53] = 7665.0f;
        pts[54] = 19140.0f;
        pts[55] = 2715.0f;
        pts[56] = 14330.0f;
        pts[57] = 0.0f;
        pts[58] = 19187.0f;
        pts[59] = 6595.0f;
        pts[60] = 19140.0f;
        pts[61] = 2715.0f;
        pts[62] = 14910.0f;
        pts[63] = 1170.0f;
        pts[64] = 10992.0f;
        pts[65] = 0.0f;
        pts[66] = 15357.0f;
        pts[67] = 5945.0f;
        pts[68] = 14910.0f;
        pts[69] = 1170.0f;
        pts[70] = 11250.0f;
        pts[71] = 1665.0f;
        pts[72] = 6692.0f;
        pts[73] = 650.0f;
        pts[74] = 12025.0f;
        pts[75] = 7917.0f;
        pts[76] = 11250.0f;
        pts[77] = 1665.0f;
        pts[78] = 7005.0f;
        pts[79] = 2580.0f;
        pts[80] = 1912.0f;
        pts[81] = 1972.0f;
        pts[82] = 8665.0f;
        pts[83] = 11162.0f;
        pts[84] = 7005.0f;
        pts[85] = 2580.0f;
        pts[86] = 1950.0f;
        pts[87] = 7185.0f;
        // The count 88 equals the whole array length; this is the only call given the full array.
        android.support.v4.content.a.g(path, pt, pts, 88);
        path.close();
        // The transform comes after every segment and the close, since Path.transform maps only
        // what the path already holds; all building stays in grid units.
        path.transform(matrix);
        paths[0] = path;
        path = new Path();
        // pt is shared by every path and handed to each helper call, so it is reset to the origin
        // before each new path.
        pt.set(0.0f, 0.0f);
        stroked[1] = true;
        // Paths 1 to 11 each take four pairs whose coordinates recur in the path 0 array; for
        // example, these first four values match path 0's first four.
        pts[0] = 0.0f;
        pts[1] = 7165.0f;
        pts[2] = 4345.0f;
        pts[3] = 13110.0f;
        pts[4] = 1080.0f;
        pts[5] = 12690.0f;
        pts[6] = 2340.0f;
        pts[7] = 13080.0f;
        // pts is never cleared: from here on only slots 0 to 7 are rewritten while slots 8 to 87
        // keep path 0 values, and each call is given the count 8 with the array.
        android.support.v4.content.a.g(path, pt, pts, 8);
        // Only the open paths 1 to 11 get -1 here; paths 0 and 12 to 14 never write their
        // fillModes entry in this method.
        fillModes[1] = -1;
        path.transform(matrix);
        paths[1] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[2] = true;
        pts[0] = 475.0f;
        pts[1] = 11732.0f;
        pts[2] = 4835.0f;
        pts[3] = 17650.0f;
        pts[4] = 2910.0f;
        pts[5] = 17640.0f;
        pts[6] = 3465.0f;
        pts[7] = 17445.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[2] = -1;
        path.transform(matrix);
        paths[2] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[3] = true;
        pts[0] = 7660.0f;
        pts[1] = 12382.0f;
        pts[2] = 14412.0f;
        pts[3] = 21597.0f;
        pts[4] = 7905.0f;
        pts[5] = 18675.0f;
        pts[6] = 8235.0f;
        pts[7] = 19545.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[3] = -1;
        path.transform(matrix);
        paths[3] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[4] = true;
        pts[0] = 7660.0f;
        pts[1] = 12382.0f;
        pts[2] = 14412.0f;
        pts[3] = 21597.0f;
        pts[4] = 14280.0f;
        pts[5] = 18330.0f;
        pts[6] = 14400.0f;
        pts[7] = 17370.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[4] = -1;
        path.transform(matrix);
        paths[4] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[5] = true;
        pts[0] = 12910.0f;
        pts[1] = 11080.0f;
        pts[2] = 18695.0f;
        pts[3] = 18947.0f;
        pts[4] = 18690.0f;
        pts[5] = 15045.0f;
        pts[6] = 17070.0f;
        pts[7] = 11475.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[5] = -1;
        path.transform(matrix);
        paths[5] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[6] = true;
        pts[0] = 15772.0f;
        pts[1] = 2592.0f;
        pts[2] = 21105.0f;
        pts[3] = 9865.0f;
        pts[4] = 20175.0f;
        pts[5] = 9015.0f;
        pts[6] = 20895.0f;
        pts[7] = 7665.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[6] = -1;
        path.transform(matrix);
        paths[6] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[7] = true;
        pts[0] = 14330.0f;
        pts[1] = 0.0f;
        pts[2] = 19187.0f;
        pts[3] = 6595.0f;
        pts[4] = 19200.0f;
        pts[5] = 3345.0f;
        pts[6] = 19140.0f;
        pts[7] = 2715.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[7] = -1;
        path.transform(matrix);
        paths[7] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[8] = true;
        pts[0] = 14330.0f;
        pts[1] = 0.0f;
        pts[2] = 19187.0f;
        pts[3] = 6595.0f;
        pts[4] = 14910.0f;
        pts[5] = 1170.0f;
        pts[6] = 14550.0f;
        pts[7] = 1980.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[8] = -1;
        path.transform(matrix);
        paths[8] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[9] = true;
        pts[0] = 10992.0f;
        pts[1] = 0.0f;
        pts[2] = 15357.0f;
        pts[3] = 5945.0f;
        pts[4] = 11250.0f;
        pts[5] = 1665.0f;
        pts[6] = 11040.0f;
        pts[7] = 2340.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[9] = -1;
        path.transform(matrix);
        paths[9] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[10] = true;
        pts[0] = 1912.0f;
        pts[1] = 1972.0f;
        pts[2] = 8665.0f;
        pts[3] = 11162.0f;
        pts[4] = 7650.0f;
        pts[5] = 3270.0f;
        pts[6] = 7005.0f;
        pts[7] = 2580.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[10] = -1;
        path.transform(matrix);
        paths[10] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[11] = true;
        pts[0] = 1912.0f;
        pts[1] = 1972.0f;
        pts[2] = 8665.0f;
        pts[3] = 11162.0f;
        pts[4] = 1950.0f;
        pts[5] = 7185.0f;
        pts[6] = 2070.0f;
        pts[7] = 7890.0f;
        android.support.v4.content.a.g(path, pt, pts, 8);
        fillModes[11] = -1;
        path.transform(matrix);
        paths[11] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[12] = true;
        // Paths 12 to 14 share one pattern: a single starting pair at the top of the figure's box,
        // then four pairs going to the left, bottom, right and back to the top, then a close. This
        // one is centred on the far point with half-size 1800.
        pts[0] = farX;
        pts[1] = farTop;
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = farLeft;
        pts[1] = farY;
        pts[2] = farX;
        pts[3] = farBottom;
        pts[4] = farRight;
        pts[5] = farY;
        pts[6] = farX;
        pts[7] = farTop;
        android.support.v4.content.a.j(path, pt, pts, 8);
        path.close();
        path.transform(matrix);
        paths[12] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[13] = true;
        // Centred on the mid point with half-size 1200.
        pts[0] = midX;
        pts[1] = midTop;
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = midLeft;
        pts[1] = midY;
        pts[2] = midX;
        pts[3] = midBottom;
        pts[4] = midRight;
        pts[5] = midY;
        pts[6] = midX;
        pts[7] = midTop;
        android.support.v4.content.a.j(path, pt, pts, 8);
        path.close();
        path.transform(matrix);
        paths[13] = path;
        path = new Path();
        pt.set(0.0f, 0.0f);
        stroked[14] = true;
        // Centred exactly on the adjust point with half-size 600, the smallest of the three.
        pts[0] = tailX;
        pts[1] = smallTop;
        android.support.v4.content.a.a(path, pt, pts);
        pts[0] = smallLeft;
        pts[1] = tailY;
        pts[2] = tailX;
        pts[3] = smallBottom;
        pts[4] = smallRight;
        pts[5] = tailY;
        pts[6] = tailX;
        pts[7] = smallTop;
        android.support.v4.content.a.j(path, pt, pts, 8);
        path.close();
        path.transform(matrix);
        paths[14] = path;
        // The text box uses fixed grid corners (2977, 3262) and (17087, 17337), mapped by the same
        // formula as the matrix and truncated by the int casts, so it does not move with the
        // adjust values.
        textRect.set((int)((2977.0f * scaleX) + left), (int)((3262.0f * scaleY) + top), (int)((17087.0f * scaleX) + left), (int)((17337.0f * scaleY) + top));
    }

    @Override
    protected final boolean isHalfTurnSnap() { return false; }
}
