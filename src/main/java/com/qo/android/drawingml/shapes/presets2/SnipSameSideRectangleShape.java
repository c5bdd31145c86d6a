/*
 * Draws one stroked, filled outline of the box with its two top corners cut straight by dx1 and
 * its two bottom corners by dx2. Both come from adjust values clamped to 0..50000 and scaled by
 * the shorter side, so no cut goes beyond half of it.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class SnipSameSideRectangleShape
    extends com.qo.android.drawingml.shapes.RatioGeometry
{
    private PathBuilder pathBuilder;

    public SnipSameSideRectangleShape()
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
        float dx1 = a1 * ss / 100000F;
        float x1 = w - dx1;
        float dx2 = ss * a2 / 100000F;
        float x2 = w - dx2;
        float y2 = h - dx2;
        // The text area's sides are inset by half the larger cut, its top by half the top cut, and
        // its bottom by half the bottom cut. A 600 x 400 box with the defaults 16667 and 0 gives
        // dx1 ≈ 66.7, dx2 = 0, dx ≈ 33.3, it ≈ 33.3 and ib = 400, so the text area is (33,
        // 33)-(566, 400).
        float dx = (dx1 + 0.0F - dx2 > 0.0F ? dx1 : dx2) / 2.0F;
        float ir = w - dx;
        float it = dx1 / 2.0F;
        float ib = (h + y2) / 2.0F;

        textRect.set((int) dx, (int) it, (int) ir, (int) ib);
        textRect.offset(rect.left, rect.top);

        // With dx2 = 0 the bottom cuts collapse: (w, y2) and (x2, h) meet at the bottom-right
        // corner, and (dx2, h) and (0, y2) meet at the bottom-left.
        pathBuilder.moveTo(dx1, 0.0F);
        pathBuilder.lineTo(x1, 0.0F);
        pathBuilder.lineTo(w, dx1);
        pathBuilder.lineTo(w, y2);
        pathBuilder.lineTo(x2, h);
        pathBuilder.lineTo(dx2, h);
        pathBuilder.lineTo(0.0F, y2);
        pathBuilder.lineTo(0.0F, dx1);
        pathBuilder.close();

        Path snipSameSideRect = pathBuilder.build();
        snipSameSideRect.offset(rect.left, rect.top);
        paths[0] = snipSameSideRect;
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
            return 16667;

        case 1:
            return 0;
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
