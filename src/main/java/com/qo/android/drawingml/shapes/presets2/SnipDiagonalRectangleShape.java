/*
 * Draws one stroked, filled outline of the box with straight corner cuts: dx1 cuts the top-left
 * and bottom-right corners, dx2 the top-right and bottom-left. Both come from adjust values
 * clamped to 0..50000 and scaled by the shorter side. A cut of zero leaves the corner square, with
 * two outline points at the same spot.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class SnipDiagonalRectangleShape
    extends com.qo.android.drawingml.shapes.RatioGeometry
{

    private PathBuilder pathBuilder;

    public SnipDiagonalRectangleShape()
    {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths()
    {
        int h = rect.height();
        int w = rect.width();

        int shortSide = Math.min(w, h);

        float a1 = adjustValues[0];
        float a2 = adjustValues[1];
        a1 = clampValue(0.0F, a1, 50000F);
        a2 = clampValue(0.0F, a2, 50000F);
        float dx1 = a1 * shortSide / 100000F;
        float x1 = w - dx1;
        float y1 = h - dx1;
        float dx2 = shortSide * a2 / 100000F;
        float x2 = w - dx2;
        float y2 = h - dx2;
        // dx is half the larger cut, and dx2 is used when the two are equal. A 600 x 400 box with
        // the defaults 0 and 16667 gives dx1 = 0, dx2 ≈ 66.7 and dx ≈ 33.3, so the text area is
        // (33, 33)-(566, 366).
        float dx = (0.0F + dx1 - dx2 > 0.0F ? dx1 : dx2) / 2.0F;
        float ir = w - dx;
        float ib = h - dx;

        textRect.set((int) dx, (int) dx, (int) ir, (int) ib);
        textRect.offset(rect.left, rect.top);

        // The outline goes clockwise from the top edge; with dx1 = 0 the first point and the last
        // both sit at the top-left corner.
        pathBuilder.moveTo(dx1, 0.0F);
        pathBuilder.lineTo(x2, 0.0F);
        pathBuilder.lineTo(w, dx2);
        pathBuilder.lineTo(w, y1);
        pathBuilder.lineTo(x1, h);
        pathBuilder.lineTo(dx2, h);
        pathBuilder.lineTo(0.0F, y2);
        pathBuilder.lineTo(0.0F, dx1);
        pathBuilder.close();
        Path snipDiagRect = pathBuilder.build();
        snipDiagRect.offset(rect.left, rect.top);
        paths[0] = snipDiagRect;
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
            return 0;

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
