/*
 * Builds one closed outline on a 21600-unit grid from two adjust values and maps it into rect with
 * a scale of rect's size over 21600, then a move to rect's top-left corner. adj1 sets the top edge
 * line and its mirror near the bottom, plus how far the intermediate points swing above and below
 * those lines. adj2 sets the x positions of the points, and the sign of adj2 - 10800 chooses
 * between two sets of positions. The text rectangle lies inside the edges and depends on the same
 * choice.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetFoldedCornerShape extends AngleAdjustedGeometry
{
    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[12];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        float width = 21600.0F;
        float height = 21600.0F;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // These values are used as y coordinates. With the default adj1 of 1404, x3 is 6396 and x4
        // is -3588, one on each side of the top line. x8, x7 and x6 mirror them from the bottom as
        // 20196, 15204 and 25188.
        float x3 = adj1 * 41.f / 9;
        float x4 = 0.0F - 23.0F * adj1 / 9.0F;
        float x8 = width - adj1;
        float x7 = width - x3;
        float x6 = width - x4;

        // Only the sign of g0 is used, to pick one of the branches below.
        float g0 = 0.0F + adj2 - 10800.0F;

        // The h values split the span from 0 to width - adj2 into thirds, the s values split adj2,
        // and the r and w values mirror them from the right edge.
        float h4 = height - adj2;
        float h3 = h4 / 3;
        float h2 = 2 * h4 / 3;
        float h1 = 4 * h4 / 3;
        float h5 = 5 * h4 / 3;
        float h9 = 2 * h4;
        float r3 = width - h3;
        float r2 = width - h2;
        float r4 = width - h4;
        float r1 = width - h1;
        float r5 = width - h5;
        float r9 = width - h9;
        float s3 = adj2 / 3;
        float s2 = 2 * adj2 / 3;
        float s1 = 4 * adj2 / 3;
        float s5 = 5 * adj2 / 3;
        float s9 = adj2 * 2;
        float w3 = width - s3;
        float w2 = width - s2;
        float w1 = width - s1;
        float w5 = width - s5;
        float w9 = width - s9;

        // the wave's phase depends on which side of the center the shift lies
        if (g0 > 0) {
            // For example, with adj2 at 12600, h9 is 18000 and r9 is 3600. The top then runs from
            // x 18000 to 0 and the bottom from 3600 to 21600.
            s9 = width;
            w9 = 0.0F;
        } else {
            // With the default adj2 of 10800, g0 is 0 and this branch runs. The top then runs from
            // x 21600 down to 0 in steps of 3600, and the bottom from 0 up to 21600.
            r9 = 0.0F;
            r5 = s3;
            r1 = s2;
            r4 = adj2;
            r2 = s1;
            r3 = s5;
            h3 = w5;
            h2 = w1;
            h1 = w2;
            h5 = w3;
            h9 = width;
        }

        // The text spans from the larger of the two left ends to the smaller of the two right
        // ends: 0 to 21600 with the defaults, or 3600 to 18000 when adj2 is 12600.
        float path1_x1 = Math.max(r9, w9);
        float path2_x1 = Math.min(s9, h9);
        // The text sits 2*adj1 inside the top and bottom, which is 2808 to 18792 with the
        // defaults.
        float path2_y1 = adj1 * 2;
        float path2_y2 = height - path2_y1;


        Path shadAdj = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = h9;
        coor[1] = adj1;
        android.support.v4.content.a.a(shadAdj, p, coor);
        coor[0] = h5;
        coor[1] = x3;
        coor[2] = h1;
        coor[3] = x4;
        coor[4] = h4;
        coor[5] = adj1;
        coor[6] = h2;
        coor[7] = x3;
        coor[8] = h3;
        coor[9] = x4;
        coor[10] = w9;
        coor[11] = adj1;
        // The twelve values are six points after the start (h9, adj1): they alternate y between x3
        // and x4 and return to adj1 at h4 and at w9.
        android.support.v4.content.a.b(shadAdj, p, coor, 12);
        // The path drops to (r9, x8), and the next six points repeat the top's pattern along the
        // bottom, out to (s9, x8).
        coor[0] = r9;
        coor[1] = x8;
        android.support.v4.content.a.a(shadAdj, p, coor, 2);
        coor[0] = r5;
        coor[1] = x7;
        coor[2] = r1;
        coor[3] = x6;
        coor[4] = r4;
        coor[5] = x8;
        coor[6] = r2;
        coor[7] = x7;
        coor[8] = r3;
        coor[9] = x6;
        coor[10] = s9;
        coor[11] = x8;
        android.support.v4.content.a.b(shadAdj, p, coor, 12);
        shadAdj.close();
        shadAdj.transform(m);
        paths[0] = shadAdj;

        textRect.set((int)(l + path1_x1 * sx), (int)(t + path2_y1 * sy), (int)(l + path2_x1 * sx), (int)(t + path2_y2 * sy));
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    public final int getAdjustCount()
    {
        // Matches the two adjustValues reads in buildPaths.
        return 2;
    }


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        // Any index other than 0 or 1 throws.
        switch (index) {
            case 0:
                return 1404;
            case 1:
                return 10800;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }
}
