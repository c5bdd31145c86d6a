/*
 * Builds five paths on a 21600-unit grid from three adjust values and maps them into rect with a
 * scale of rect's size over 21600, then a move to rect's top-left corner. adj1 fixes the outer x
 * pair (adj1 and 21600 - adj1) and, 2700 further in, an inner pair. adj3 sets curve through
 * baseGap, and the y values combine adj2, adj3, curve and the results of ellipseY. Path 0 is a
 * closed outline. Paths 1 and 2 use mirrored x positions about 10800. Paths 3 and 4 are open
 * vertical segments at the two outer x positions. The text rectangle spans adj1 to right across
 * and adj2 to outerTop down.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetMultiPartShape extends AngleAdjustedGeometry
{
    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[24];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];

        // baseGap is the distance from adj3 to the bottom, and curve scales it by 30573/4096,
        // about 7.46. The default adj3 of 18900 gives a baseGap of 2700 and a curve of about
        // 20153.
        float baseGap = 21600.0F - adj3;
        float curve = 30573.0F * baseGap / 4096.0F;
        // innerSpan is negative whenever curve exceeds 10800, as with the defaults (about -18706).
        // It serves as a y value in path 0's second group.
        float innerSpan = 21600.0F - 2.0F * curve;
        float curveBottom = curve + adj3;
        float curveShift = 21600.0F + curve - adj2;
        float midCurve = (21600.0F - adj2) / 2.0F + curve;
        float offset = curveBottom + adj2 - 21600.0F;
        // innerLeft sits 2700 inside adj1, while innerRight and right mirror innerLeft and adj1
        // about 10800. The defaults give 8100, 13500 and 16200.
        float innerLeft = 2700.0F + adj1;
        float innerRight = 21600.0F - innerLeft;
        float right = 21600.0F - adj1;
        // ellipseY receives the horizontal distance of adj1 from 10800 (and, for innerGuide, of
        // innerLeft), along with 21600 and curve. The other y values below are sums and
        // differences of these results with adj2, adj3, curve and offset.
        float outerTop = ellipseY(10800.0F - adj1, 21600.0F, curve) + 21600.0F - curve;
        float outerEnd = outerTop + curve - offset;
        float baseEnd = adj3 + curve - offset;
        float innerGuide = ellipseY(10800.0F - innerLeft, 21600.0F, curve);
        float innerTop = adj2 + innerGuide - curve;
        float outerStart = outerTop + adj2 - 21600.0F;
        float innerBottom = innerGuide + 21600.0F - curveBottom;
        float topGap = 21600.0F - (curve + curveBottom);
        float arcTop = topGap + offset - curve;
        float arcBottom = baseGap + curveShift - curve;
        float outerArcTop = curveShift + topGap - curve;
        // lineY is the shared y of the two straight points (18900, lineY) and (2700, lineY) in
        // path 0. The factor 2391/32768 is about 0.073.
        float lineY = 21600.0F - (curveBottom + 2391.0F * curve / 32768.0F - midCurve);
        Math.min(adj3 + 0.0F - (0.0F + offset - midCurve) * 2.0F / 3.0F, 20925.0F);
        //========================================================================================
        // Path Vertical
        Path vertical = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        // The 24 values form three groups of eight. Each group holds a pair whose x values, -10800
        // and 32400, are centred on 10800 and span 43200, followed by two grid points.
        coor[0] = -10800.0F;
        coor[1] = outerArcTop;
        coor[2] = 32400.0F;
        coor[3] = arcBottom;
        coor[4] = 0.0F;
        coor[5] = baseEnd;
        coor[6] = adj1;
        coor[7] = outerEnd;
        coor[8] = -10800.0F;
        coor[9] = innerSpan;
        coor[10] = 32400.0F;
        coor[11] = 21600.0F;
        coor[12] = adj1;
        coor[13] = outerTop;
        coor[14] = right;
        coor[15] = outerTop;
        coor[16] = -10800.0F;
        coor[17] = outerArcTop;
        coor[18] = 32400.0F;
        coor[19] = arcBottom;
        coor[20] = right;
        coor[21] = outerEnd;
        coor[22] = 21600.0F;
        coor[23] = baseEnd;
        // This batch's grid points run from (0, baseEnd) through (adj1, outerEnd), (adj1,
        // outerTop), (right, outerTop) and (right, outerEnd) to (21600, baseEnd).
        android.support.v4.content.a.g(vertical, p, coor, 24);
        // Two straight points: (18900, lineY), then the top-right corner (21600, 0).
        coor[0] = 18900.0F;
        coor[1] = lineY;
        coor[2] = 21600.0F;
        coor[3] = 0.0F;
        android.support.v4.content.a.a(vertical, p, coor, 4);
        coor[0] = -10800.0F;
        coor[1] = topGap;
        coor[2] = 32400.0F;
        coor[3] = baseGap;
        // This second batch runs back from (21600,0) through (innerRight, innerBottom),
        // (innerRight, innerTop), (innerLeft, innerTop) and (innerLeft, innerBottom) to (0,0).
        coor[4] = 21600.0F;
        coor[5] = 0.0F;
        coor[6] = innerRight;
        coor[7] = innerBottom;
        coor[8] = -10800.0F;
        coor[9] = arcTop;
        coor[10] = 32400.0F;
        coor[11] = adj2;
        coor[12] = innerRight;
        coor[13] = innerTop;
        coor[14] = innerLeft;
        coor[15] = innerTop;
        coor[16] = -10800.0F;
        coor[17] = topGap;
        coor[18] = 32400.0F;
        coor[19] = baseGap;
        coor[20] = innerLeft;
        coor[21] = innerBottom;
        coor[22] = 0.0F;
        coor[23] = 0.0F;
        android.support.v4.content.a.h(vertical, p, coor, 24);
        // (2700, lineY) mirrors (18900, lineY) about x = 10800 and is the last point before
        // close().
        coor[0] = 2700.0F;
        coor[1] = lineY;
        android.support.v4.content.a.a(vertical, p, coor, 2);
        vertical.close();
        vertical.transform(m);
        paths[0] = vertical;

        //========================================================================================
        // Path Blade Left
        Path bladeLeft = new Path();
        p.set(0.0F, 0.0F);
        stroked[1] = true;
        // Path 1 pairs -10800 and 32400 with arcTop and adj2, the same values as path 0's second
        // batch, then gives (innerLeft, innerTop) and (adj1, outerStart), and ends at (innerLeft,
        // innerBottom).
        coor[0] = -10800.0F;
        coor[1] = arcTop;
        coor[2] = 32400.0F;
        coor[3] = adj2;
        coor[4] = innerLeft;
        coor[5] = innerTop;
        coor[6] = adj1;
        coor[7] = outerStart;
        android.support.v4.content.a.i(bladeLeft, p, coor, 8);
        // The blade and face paths are left open and get fillModes -1; path 0 is closed and
        // does not set it.
        fillModes[1] = -1;
        coor[0] = innerLeft;
        coor[1] = innerBottom;
        android.support.v4.content.a.a(bladeLeft, p, coor, 2);
        bladeLeft.transform(m);
        paths[1] = bladeLeft;
        //========================================================================================
        // Path Blade Right
        Path bladeRight = new Path();
        p.set(0.0F, 0.0F);
        stroked[2] = true;
        // Path 2 repeats path 1 with the mirrored x values innerRight and right, but passes them
        // through g rather than i.
        coor[0] = -10800.0F;
        coor[1] = arcTop;
        coor[2] = 32400.0F;
        coor[3] = adj2;
        coor[4] = innerRight;
        coor[5] = innerTop;
        coor[6] = right;
        coor[7] = outerStart;
        android.support.v4.content.a.g(bladeRight, p, coor, 8);
        fillModes[2] = -1;
        coor[0] = innerRight;
        coor[1] = innerBottom;
        android.support.v4.content.a.a(bladeRight, p, coor, 2);
        bladeRight.transform(m);
        paths[2] = bladeRight;
        //========================================================================================
        // Path Face Left
        Path faceLeft = new Path();
        p.set(0.0F, 0.0F);
        stroked[3] = true;
        // Paths 3 and 4 each run from outerEnd to outerStart, at x = adj1 here and at x = right in
        // path 4.
        coor[0] = adj1;
        coor[1] = outerEnd;
        android.support.v4.content.a.a(faceLeft, p, coor);
        fillModes[3] = -1;
        coor[0] = adj1;
        coor[1] = outerStart;
        android.support.v4.content.a.a(faceLeft, p, coor, 2);
        faceLeft.transform(m);
        paths[3] = faceLeft;
        //========================================================================================
        // Path Face Right
        Path faceRight = new Path();
        p.set(0.0F, 0.0F);
        stroked[4] = true;
        coor[0] = right;
        coor[1] = outerEnd;
        android.support.v4.content.a.a(faceRight, p, coor);
        fillModes[4] = -1;
        coor[0] = right;
        coor[1] = outerStart;
        android.support.v4.content.a.a(faceRight, p, coor, 2);
        faceRight.transform(m);
        paths[4] = faceRight;

        // With the defaults, the x range runs from 5400 to 16200 grid units.
        textRect.set((int)(l + adj1 * sx), (int)(t + adj2 * sy), (int)(l + right * sx), (int)(t + outerTop * sy));
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    public final int getAdjustCount()
    {
        // Matches the three adjustValues reads. Indexes 0 and 1 share the default of 5400.
        return 3;
    }


    @Override
    public final int getPathCount()
    {
        return 5;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        switch (index) {
            case 0:
            case 1:
                return 5400;
            case 2:
                return 18900;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }
}
