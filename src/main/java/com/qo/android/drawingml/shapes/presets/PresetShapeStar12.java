/*
 * Builds a star-shaped closed polygon of 48 vertices from one adjust value, plus a text rectangle
 * centered on the shape. Vertices alternate between fixed coordinates and inner ones offset from
 * the center (10800, 10800) in proportion to adj, which is 10800 minus the adjust. Coordinates
 * live in a 21600-unit space, and a matrix scales them separately along each axis to fill rect and
 * then offsets them by its corner. buildPaths reads rect and adjustValues and writes paths[0],
 * stroked[0] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeStar12
extends AngleAdjustedGeometry
{


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    public final int getAdjustCount()
    {
        return 1;
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    protected final int getDefaultAdjust(int index)
    {
        switch (index)
        {
            case 0: return 2700;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final void buildPaths()
    {
        final PointF T = new PointF();

        final float[] pts = new float[94];

        final Matrix transform = new Matrix();

        // Each axis gets its own factor, so the star stretches with rect: a 43200 by 21600 rect
        // gives 2 and 1.
        final float conversionX = rect.width() / 21600.0F;
        final float conversionY = rect.height() / 21600.0F;
        final float offX = rect.left;
        final float offY = rect.top;
        transform.preScale(conversionX, conversionY);
        transform.postTranslate(offX, offY);

        // adj scales every inner offset: adjustValues[0] = 2700 gives 8100, while 10800 gives 0
        // and collapses every inner vertex and the text rectangle onto the center.
        final float adj = 10800 - adjustValues[0];
        final float aiCos5pi12Hi = 32488;
        final float aiSin5pi12Hi = 4277;
        final float aiCospi4Hi = 30274;
        final float aiSinpi4Hi = 12540;
        final float aiCospi12Hi = 25997;
        final float aiSinpi12Hi = 19948;
        // Each Hi value adds a fraction of adj to 10800 and each Nhi value subtracts the same
        // amount; with adj = 8100, iCos5pi12Hi = 10800 + 8100 * 32488 / 32768 ≈ 18830.8 and
        // iCos5pi12Nhi ≈ 2769.2.
        final float iCos5pi12Hi = 10800 + adj * aiCos5pi12Hi / 32768;
        final float iSin5pi12Hi = 10800 + adj * aiSin5pi12Hi / 32768;
        final float iCospi4Hi = 10800 + adj * aiCospi4Hi / 32768;
        final float iSinpi4Hi = 10800 + adj * aiSinpi4Hi / 32768;
        final float iCospi12Hi = 10800 + adj * aiCospi12Hi / 32768;
        final float iSinpi12Hi = 10800 + adj * aiSinpi12Hi / 32768;
        final float iCos5pi12Nhi = 10800 - adj * aiCos5pi12Hi / 32768;
        final float iSin5pi12Nhi = 10800 - adj * aiSin5pi12Hi / 32768;
        final float iCospi4Nhi = 10800 - adj * aiCospi4Hi / 32768;
        final float iSinpi4Nhi = 10800 - adj * aiSinpi4Hi / 32768;
        final float iCospi12Nhi = 10800 - adj * aiCospi12Hi / 32768;
        final float iSinpi12Nhi = 10800 - adj * aiSinpi12Hi / 32768;
        final float aiCospi4 = 23170;
        final float iCospi4TextHi = 10800 + adj * aiCospi4 / 32768;
        final float iCospi4TextNhi = 10800 - adj * aiCospi4 / 32768;

        final Path path = new Path();

        T.set(0, 0);
        this.stroked[0] = true;
        // The first vertex is the fixed point (21600, 10800), the middle of the right edge in
        // shape units, and it is passed alone before the rest.
        pts[0] = 21600; pts[1] = 10800;
        android.support.v4.content.a.a(path, T, pts);
        // From here, pairs at offsets 0, 4, 8 and so on hold adjust-driven vertices and pairs at
        // 2, 6, 10 and so on hold fixed ones; the array size of 94 must stay in step with the
        // count passed below.
        pts[0] = iCos5pi12Hi; pts[1] = iSin5pi12Nhi;
        pts[2] = 21232; pts[3] = 8005;
        pts[4] = iCospi4Hi; pts[5] = iSinpi4Nhi;
        pts[6] = 20153; pts[7] = 5400;
        pts[8] = iCospi12Hi; pts[9] = iSinpi12Nhi;
        pts[10] = 18437; pts[11] = 3163;
        pts[12] = iSinpi12Hi; pts[13] = iCospi12Nhi;
        pts[14] = 16200; pts[15] = 1447;
        pts[16] = iSinpi4Hi; pts[17] = iCospi4Nhi;
        pts[18] = 13595; pts[19] = 368;
        pts[20] = iSin5pi12Hi; pts[21] = iCos5pi12Nhi;
        pts[22] = 10800; pts[23] = 0;
        pts[24] = iSin5pi12Nhi; pts[25] = iCos5pi12Nhi;
        pts[26] = 8005; pts[27] = 368;
        pts[28] = iSinpi4Nhi; pts[29] = iCospi4Nhi;
        pts[30] = 5400; pts[31] = 1447;
        pts[32] = iSinpi12Nhi; pts[33] = iCospi12Nhi;
        pts[34] = 3163; pts[35] = 3163;
        pts[36] = iCospi12Nhi; pts[37] = iSinpi12Nhi;
        pts[38] = 1447; pts[39] = 5400;
        pts[40] = iCospi4Nhi; pts[41] = iSinpi4Nhi;
        pts[42] = 368; pts[43] = 8005;
        pts[44] = iCos5pi12Nhi; pts[45] = iSin5pi12Nhi;
        pts[46] = 0; pts[47] = 10800;
        pts[48] = iCos5pi12Nhi; pts[49] = iSin5pi12Hi;
        pts[50] = 368; pts[51] = 13595;
        pts[52] = iCospi4Nhi; pts[53] = iSinpi4Hi;
        pts[54] = 1447; pts[55] = 16200;
        pts[56] = iCospi12Nhi; pts[57] = iSinpi12Hi;
        pts[58] = 3163; pts[59] = 18437;
        pts[60] = iSinpi12Nhi; pts[61] = iCospi12Hi;
        pts[62] = 5400; pts[63] = 20153;
        pts[64] = iSinpi4Nhi; pts[65] = iCospi4Hi;
        pts[66] = 8005; pts[67] = 21232;
        pts[68] = iSin5pi12Nhi; pts[69] = iCos5pi12Hi;
        pts[70] = 10800; pts[71] = 21600;
        pts[72] = iSin5pi12Hi; pts[73] = iCos5pi12Hi;
        pts[74] = 13595; pts[75] = 21232;
        pts[76] = iSinpi4Hi; pts[77] = iCospi4Hi;
        pts[78] = 16200; pts[79] = 20153;
        pts[80] = iSinpi12Hi; pts[81] = iCospi12Hi;
        pts[82] = 18437; pts[83] = 18437;
        pts[84] = iCospi12Hi; pts[85] = iSinpi12Hi;
        pts[86] = 20153; pts[87] = 16200;
        pts[88] = iCospi4Hi; pts[89] = iSinpi4Hi;
        pts[90] = 21232; pts[91] = 13595;
        pts[92] = iCos5pi12Hi; pts[93] = iSin5pi12Hi;
        // The 94 values, 47 vertices, are handed over in one call, matching the array length.
        android.support.v4.content.a.a(path, T, pts, 94);
        path.close();

        path.transform(transform);

        this.paths[0] = path;

        // The text square spans iCospi4TextNhi to iCospi4TextHi on both axes; with adj = 8100 that
        // is about 5072.6 to 16527.4 before scaling and offsetting, and the int casts then
        // truncate.
        final float textLeft = offX + iCospi4TextNhi * conversionX;
        final float textTop = offY + iCospi4TextNhi * conversionY;
        final float textRight = offX + iCospi4TextHi * conversionX;
        final float textBottom = offY + iCospi4TextHi * conversionY;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
