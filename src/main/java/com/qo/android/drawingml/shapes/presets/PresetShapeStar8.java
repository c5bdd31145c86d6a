/*
 * Builds a star-shaped closed polygon of 32 vertices from one adjust value, plus a centered text
 * rectangle. Fixed vertices alternate with inner vertices offset from (10800, 10800) in proportion
 * to 10800 minus the adjust. Everything is built in a 21600-unit space and mapped into rect by
 * separate x and y scales, followed by the rect's corner offset. buildPaths reads rect and
 * adjustValues and writes paths[0], stroked[0] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeStar8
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
            // Index 0 is the only adjust, with 2700 from getDefaultAdjust; any other index throws.
            case 0: return 2700;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final void buildPaths()
    {
        final PointF T = new PointF();

        final float[] pts = new float[62];

        final Matrix transform = new Matrix();

        // Separate factors per axis mean a rect 10800 wide and 21600 tall gives 0.5 and 1, so the
        // star is squeezed horizontally.
        final float conversionX = rect.width() / 21600.0F;
        final float conversionY = rect.height() / 21600.0F;
        final float offX = rect.left;
        final float offY = rect.top;
        transform.preScale(conversionX, conversionY);
        transform.postTranslate(offX, offY);

        // adj shrinks as adjustValues[0] grows: 2700 gives 8100, and at 10800 every inner vertex
        // collapses to the center.
        final float adj = 10800 - adjustValues[0];
        final float aiCos3pi8Hi = 32138;
        final float aiSin3pi8Hi = 6393;
        final float aiCospi8Hi = 27246;
        final float aiSinpi8Hi = 18205;
        // With adj = 8100, iCos3pi8Hi = 10800 + 8100 * 32138 / 32768 ≈ 18744.3 and iCos3pi8Nhi ≈
        // 2855.7, mirror images about 10800.
        final float iCos3pi8Hi = 10800 + adj * aiCos3pi8Hi / 32768;
        final float iSin3pi8Hi = 10800 + adj * aiSin3pi8Hi / 32768;
        final float iCospi8Hi = 10800 + adj * aiCospi8Hi / 32768;
        final float iSinpi8Hi = 10800 + adj * aiSinpi8Hi / 32768;
        final float iCos3pi8Nhi = 10800 - adj * aiCos3pi8Hi / 32768;
        final float iSin3pi8Nhi = 10800 - adj * aiSin3pi8Hi / 32768;
        final float iCospi8Nhi = 10800 - adj * aiCospi8Hi / 32768;
        final float iSinpi8Nhi = 10800 - adj * aiSinpi8Hi / 32768;
        final float aiCospi4 = 23170;
        // These two values feed only the text rectangle; adj = 8100 gives about 16527.4 and
        // 5072.6.
        final float iCospi4Hi = 10800 + adj * aiCospi4 / 32768;
        final float iCospi4Nhi = 10800 - adj * aiCospi4 / 32768;

        final Path path = new Path();

        T.set(0, 0);
        this.stroked[0] = true;
        pts[0] = 21600; pts[1] = 10800;
        android.support.v4.content.a.a(path, T, pts);
        // After the lone starting vertex (21600, 10800), pairs at indexes 0, 4, 8 and so on of pts
        // are adjust-driven and pairs at 2, 6, 10 and so on are fixed; the 62 values passed below
        // equal the array length.
        pts[0] = iCos3pi8Hi; pts[1] = iSin3pi8Nhi;
        pts[2] = 20777; pts[3] = 6667;
        pts[4] = iCospi8Hi; pts[5] = iSinpi8Nhi;
        pts[6] = 18436; pts[7] = 3163;
        pts[8] = iSinpi8Hi; pts[9] = iCospi8Nhi;
        pts[10] = 14932; pts[11] = 822;
        pts[12] = iSin3pi8Hi; pts[13] = iCos3pi8Nhi;
        pts[14] = 10800; pts[15] = 0;
        pts[16] = iSin3pi8Nhi; pts[17] = iCos3pi8Nhi;
        pts[18] = 6667; pts[19] = 822;
        pts[20] = iSinpi8Nhi; pts[21] = iCospi8Nhi;
        pts[22] = 3163; pts[23] = 3163;
        pts[24] = iCospi8Nhi; pts[25] = iSinpi8Nhi;
        pts[26] = 822; pts[27] = 6667;
        pts[28] = iCos3pi8Nhi; pts[29] = iSin3pi8Nhi;
        pts[30] = 0; pts[31] = 10800;
        pts[32] = iCos3pi8Nhi; pts[33] = iSin3pi8Hi;
        pts[34] = 822; pts[35] = 14932;
        pts[36] = iCospi8Nhi; pts[37] = iSinpi8Hi;
        pts[38] = 3163; pts[39] = 18436;
        pts[40] = iSinpi8Nhi; pts[41] = iCospi8Hi;
        pts[42] = 6667; pts[43] = 20777;
        pts[44] = iSin3pi8Nhi; pts[45] = iCos3pi8Hi;
        pts[46] = 10800; pts[47] = 21600;
        pts[48] = iSin3pi8Hi; pts[49] = iCos3pi8Hi;
        pts[50] = 14932; pts[51] = 20777;
        pts[52] = iSinpi8Hi; pts[53] = iCospi8Hi;
        pts[54] = 18436; pts[55] = 18436;
        pts[56] = iCospi8Hi; pts[57] = iSinpi8Hi;
        pts[58] = 20777; pts[59] = 14932;
        pts[60] = iCos3pi8Hi; pts[61] = iSin3pi8Hi;
        android.support.v4.content.a.a(path, T, pts, 62);
        path.close();

        path.transform(transform);

        this.paths[0] = path;

        // The text edges reuse the matrix arithmetic by hand rather than mapping through it, then
        // truncate to int; on a 21600-unit square rect at (0, 0), the box runs from 5072 to 16527.
        final float textLeft = offX + iCospi4Nhi * conversionX;
        final float textTop = offY + iCospi4Nhi * conversionY;
        final float textRight = offX + iCospi4Hi * conversionX;
        final float textBottom = offY + iCospi4Hi * conversionY;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
