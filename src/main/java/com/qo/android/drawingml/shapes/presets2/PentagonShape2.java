/*
 * Builds a closed five-point outline with an apex at top centre, two side points and two base
 * points. The points lie on an ellipse whose radii are the half-width and half-height, scaled by
 * the two adjust values. The cos and sin helpers are applied to those scaled radii at two fixed
 * angle constants. The path and text rectangle are shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PentagonShape2 extends RatioGeometry
{

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount()
    {
        return 1;
    }

    @Override
    public final int getAdjustCount()
    {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Both defaults exceed 100000, so the scaled radii are larger than half the box. Any index
        // other than 0 or 1 throws.
        switch (index)
        {
            case 0:
                return 105146;
            case 1:
                return 110557;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }

    @Override
    protected final void buildPaths()
    {
        // get width and height of shape
        int h = rect.height();
        int w = rect.width();
        int min;

        min = Math.min(w, h);

        int hd2 = h / 2;
        int wd2 = w / 2;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // scaled half width and half height
        float swd2 = adj1 * wd2 / 100000.0f;
        float shd2 = hd2 * adj2 / 100000.0f;

        // dx1 and dy1 place the two side points, and dx2 and dy2 place the two base points. All
        // four are measured from a centre shd2 below the top edge.
        float dx1 = cos(swd2, 1080000.0f);
        float dx2 = cos(swd2, 18360000.0f);
        float dy1 = sin(shd2, 1080000.0f);
        float dy2 = sin(shd2, 18360000.0f);
        // The base points sit symmetrically at wd2 minus and plus dx2. The side points use dx1
        // around the same centre.
        float x1 = wd2 - dx2;
        float x2 = wd2 + dx2;
        float y1 = shd2 + 0.0f - dy1;
        float y2 = shd2 + 0.0f - dy2;

        // The text box spans the base width. Its top scales y1 by dx2/dx1, and its bottom is the
        // base line y2.
        textRect.set((int) x1, (int) (dx2 * y1 / dx1), (int) x2, (int) y2);
        textRect.offset(rect.left, rect.top);

        // Clockwise from the left side point: the apex at (wd2, 0), the right side point, the
        // right base point, then the left base point.
        pathBuilder.moveTo(wd2 - dx1, y1);
        pathBuilder.lineTo(wd2, 0.0f);
        pathBuilder.lineTo(wd2 + dx1, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
