/*
 * Draws one stroked, filled outline of the box with its top-left corner rounded by a quarter arc
 * of radius dx1 and its top-right corner cut by a straight diagonal of size dx2; the bottom
 * corners stay square. Both sizes come from adjust values clamped to 0..50000 and scaled by the
 * shorter side, so neither exceeds half of it.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class RoundDiagonalCornerRectangleShape
    extends com.qo.android.drawingml.shapes.RatioGeometry
{
    private PathBuilder pathBuilder;

    public RoundDiagonalCornerRectangleShape()
    {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths()
    {
        int h = rect.height();
        int w = rect.width();

        int ss = Math.min(w, h);

        float a1 = adjustValues[0];
        float a2 = adjustValues[1];
        a1 = clampValue(0.0F, a1, 50000F);
        a2 = clampValue(0.0F, a2, 50000F);
        // In a 600 x 400 box the defaults of 16667 give dx1 = dx2 ≈ 66.7, dx5 ≈ 533.3 and dx11 ≈
        // 19.5.
        float dx1 = a1 * ss / 100000F;
        float dx2 = ss * a2 / 100000F;
        float dx5 = w - dx2;
        float dx11 = 29289.0F * dx1 / 100000F;

        // The text area is inset by dx11 on the left and top, its right edge sits midway between
        // the box edge and the start of the cut (about 566 in the example), and it reaches the
        // full height.
        textRect.set((int) dx11, (int) dx11, (int) ((w + dx5) / 2.0F), h);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(dx1, 0.0F);
        pathBuilder.lineTo(dx5, 0.0F);
        pathBuilder.lineTo(w, dx2);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(0.0F, h);
        pathBuilder.lineTo(0.0F, dx1);
        // The arc starts at 180 degrees at (0, dx1) and sweeps a quarter turn to (dx1, 0), the
        // path's starting point, before the close.
        pathBuilder.arcTo(dx1, dx1, 10800000.0F, 5400000.0F);
        pathBuilder.close();

        Path roundDiagRect = pathBuilder.build();
        roundDiagRect.offset(rect.left, rect.top);
        paths[0] = roundDiagRect;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount()
    {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int idx)
    {
        switch (idx)
        {
        default:
            throw new IndexOutOfBoundsException(Integer.toString(idx));

        case 0:
        case 1:
            return 16667;
        }
    }

    @Override
    public final int getPathCount()
    {
        return 1;
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }
}
