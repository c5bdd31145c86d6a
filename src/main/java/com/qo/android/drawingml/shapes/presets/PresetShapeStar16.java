/*
 * Builds a star-shaped closed polygon of 64 vertices from one adjust value, with a text rectangle
 * centered in it. Fixed vertices alternate with inner vertices offset from the center (10800,
 * 10800) by multiples of adj, which is 10800 minus the adjust. Shape units span 0 to 21600 and are
 * stretched per axis to fill rect by a scale-then-translate matrix. buildPaths relies on rect and
 * adjustValues being set and fills paths[0], stroked[0] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeStar16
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
            // Only index 0 exists; getDefaultAdjust gives it 2700, and any other index throws, in
            // keeping with getAdjustCount.
            case 0: return 2700;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final void buildPaths()
    {
        final PointF T = new PointF();

        final float[] pts = new float[126];

        final Matrix transform = new Matrix();

        // Per-axis factors let the star stretch: a 21600 by 10800 rect gives 1 and 0.5, so the
        // aspect ratio is not preserved.
        final float conversionX = rect.width() / 21600.0F;
        final float conversionY = rect.height() / 21600.0F;
        final float offX = rect.left;
        final float offY = rect.top;
        transform.preScale(conversionX, conversionY);
        transform.postTranslate(offX, offY);

        // Inverting the adjust means a larger adjustValues[0] pulls the inner vertices toward the
        // center: 2700 gives adj = 8100, while 10800 gives 0, a degenerate star and a zero-size
        // text rectangle.
        final float adj = 10800 - adjustValues[0];
        final float aiCos7pi16Hi = 32610;
        final float aiSin7pi16Hi = 3212;
        final float aiCos3pi8Hi = 31357;
        final float aiSin3pi8Hi = 9512;
        final float aiCos5pi16Hi = 28899;
        final float aiSin5pi16Hi = 15447;
        final float aiCospi4Hi = 25330;
        final float aiSinpi4Hi = 20788;
        // With a positive adj, Hi values lie above 10800 and Nhi values mirror them below; for adj
        // = 8100, iCos7pi16Hi = 10800 + 8100 * 32610 / 32768 ≈ 18860.9 and iCos7pi16Nhi ≈ 2739.1.
        final float iCos7pi16Hi = 10800 + adj * aiCos7pi16Hi / 32768;
        final float iSin7pi16Hi = 10800 + adj * aiSin7pi16Hi / 32768;
        final float iCos3pi8Hi = 10800 + adj * aiCos3pi8Hi / 32768;
        final float iSin3pi8Hi = 10800 + adj * aiSin3pi8Hi / 32768;
        final float iCos5pi16Hi = 10800 + adj * aiCos5pi16Hi / 32768;
        final float iSin5pi16Hi = 10800 + adj * aiSin5pi16Hi / 32768;
        final float iCospi4Hi = 10800 + adj * aiCospi4Hi / 32768;
        final float iSinpi4Hi = 10800 + adj * aiSinpi4Hi / 32768;
        final float iCos7pi16Nhi = 10800 - adj * aiCos7pi16Hi / 32768;
        final float iSin7pi16Nhi = 10800 - adj * aiSin7pi16Hi / 32768;
        final float iCos3pi8Nhi = 10800 - adj * aiCos3pi8Hi / 32768;
        final float iSin3pi8Nhi = 10800 - adj * aiSin3pi8Hi / 32768;
        final float iCos5pi16Nhi = 10800 - adj * aiCos5pi16Hi / 32768;
        final float iSin5pi16Nhi = 10800 - adj * aiSin5pi16Hi / 32768;
        final float iCospi4Nhi = 10800 - adj * aiCospi4Hi / 32768;
        final float iSinpi4Nhi = 10800 - adj * aiSinpi4Hi / 32768;
        // aiCospi4 feeds only the text rectangle bounds, not any vertex.
        final float aiCospi4 = 23170;
        final float iCospi4TextHi = 10800 + adj * aiCospi4 / 32768;
        final float iCospi4TextNhi = 10800 - adj * aiCospi4 / 32768;

        final Path path = new Path();

        T.set(0, 0);
        this.stroked[0] = true;
        // The starting vertex (21600, 10800) is passed by itself, and path.close() below ends the
        // contour.
        pts[0] = 21600; pts[1] = 10800;
        android.support.v4.content.a.a(path, T, pts);
        // The 126-slot array holds 63 vertices: pairs starting at indexes 0, 4, 8 and so on are
        // adjust-driven, those at 2, 6, 10 and so on are fixed, and the count given below equals
        // the array length.
        pts[0] = iCos7pi16Hi; pts[1] = iSin7pi16Nhi;
        pts[2] = 21392; pts[3] = 8693;
        pts[4] = iCos3pi8Hi; pts[5] = iSin3pi8Nhi;
        pts[6] = 20777; pts[7] = 6667;
        pts[8] = iCos5pi16Hi; pts[9] = iSin5pi16Nhi;
        pts[10] = 19780; pts[11] = 4800;
        pts[12] = iCospi4Hi; pts[13] = iSinpi4Nhi;
        pts[14] = 18436; pts[15] = 3163;
        pts[16] = iSinpi4Hi; pts[17] = iCospi4Nhi;
        pts[18] = 16800; pts[19] = 1820;
        pts[20] = iSin5pi16Hi; pts[21] = iCos5pi16Nhi;
        pts[22] = 14932; pts[23] = 822;
        pts[24] = iSin3pi8Hi; pts[25] = iCos3pi8Nhi;
        pts[26] = 12907; pts[27] = 208;
        pts[28] = iSin7pi16Hi; pts[29] = iCos7pi16Nhi;
        pts[30] = 10800; pts[31] = 0;
        pts[32] = iSin7pi16Nhi; pts[33] = iCos7pi16Nhi;
        pts[34] = 8693; pts[35] = 208;
        pts[36] = iSin3pi8Nhi; pts[37] = iCos3pi8Nhi;
        pts[38] = 6667; pts[39] = 822;
        pts[40] = iSin5pi16Nhi; pts[41] = iCos5pi16Nhi;
        pts[42] = 4800; pts[43] = 1820;
        pts[44] = iSinpi4Nhi; pts[45] = iCospi4Nhi;
        pts[46] = 3163; pts[47] = 3163;
        pts[48] = iCospi4Nhi; pts[49] = iSinpi4Nhi;
        pts[50] = 1820; pts[51] = 4800;
        pts[52] = iCos5pi16Nhi; pts[53] = iSin5pi16Nhi;
        pts[54] = 822; pts[55] = 6667;
        pts[56] = iCos3pi8Nhi; pts[57] = iSin3pi8Nhi;
        pts[58] = 208; pts[59] = 8693;
        pts[60] = iCos7pi16Nhi; pts[61] = iSin7pi16Nhi;
        pts[62] = 0; pts[63] = 10800;
        pts[64] = iCos7pi16Nhi; pts[65] = iSin7pi16Hi;
        pts[66] = 208; pts[67] = 12907;
        pts[68] = iCos3pi8Nhi; pts[69] = iSin3pi8Hi;
        pts[70] = 822; pts[71] = 14932;
        pts[72] = iCos5pi16Nhi; pts[73] = iSin5pi16Hi;
        pts[74] = 1820; pts[75] = 16800;
        pts[76] = iCospi4Nhi; pts[77] = iSinpi4Hi;
        pts[78] = 3163; pts[79] = 18436;
        pts[80] = iSinpi4Nhi; pts[81] = iCospi4Hi;
        pts[82] = 4800; pts[83] = 19780;
        pts[84] = iSin5pi16Nhi; pts[85] = iCos5pi16Hi;
        pts[86] = 6667; pts[87] = 20777;
        pts[88] = iSin3pi8Nhi; pts[89] = iCos3pi8Hi;
        pts[90] = 8693; pts[91] = 21392;
        pts[92] = iSin7pi16Nhi; pts[93] = iCos7pi16Hi;
        // (10800, 21600) is the fixed bottom-middle vertex; the order runs from the right through
        // the top, left and bottom, which is counter-clockwise on a y-down screen.
        pts[94] = 10800; pts[95] = 21600;
        pts[96] = iSin7pi16Hi; pts[97] = iCos7pi16Hi;
        pts[98] = 12907; pts[99] = 21392;
        pts[100] = iSin3pi8Hi; pts[101] = iCos3pi8Hi;
        pts[102] = 14932; pts[103] = 20777;
        pts[104] = iSin5pi16Hi; pts[105] = iCos5pi16Hi;
        pts[106] = 16800; pts[107] = 19780;
        pts[108] = iSinpi4Hi; pts[109] = iCospi4Hi;
        pts[110] = 18436; pts[111] = 18436;
        pts[112] = iCospi4Hi; pts[113] = iSinpi4Hi;
        pts[114] = 19780; pts[115] = 16800;
        pts[116] = iCos5pi16Hi; pts[117] = iSin5pi16Hi;
        pts[118] = 20777; pts[119] = 14932;
        pts[120] = iCos3pi8Hi; pts[121] = iSin3pi8Hi;
        pts[122] = 21392; pts[123] = 12907;
        pts[124] = iCos7pi16Hi; pts[125] = iSin7pi16Hi;
        android.support.v4.content.a.a(path, T, pts, 126);
        path.close();

        // Transforming after close() maps the whole closed contour in one step.
        path.transform(transform);

        this.paths[0] = path;

        // The text rectangle repeats the matrix math by hand; with adj = 8100 and a
        // 21600-unit-square rect at the origin, it runs from 5072 to 16527 after the int casts.
        final float textLeft = offX + iCospi4TextNhi * conversionX;
        final float textTop = offY + iCospi4TextNhi * conversionY;
        final float textRight = offX + iCospi4TextHi * conversionX;
        final float textBottom = offY + iCospi4TextHi * conversionY;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
