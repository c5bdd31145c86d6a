/*
 * Builds a quarter ellipse whose centre is the bottom-right corner of the box and whose radii are
 * the full width and height, with no adjust values. The one path runs from the bottom-left corner
 * along the arc to the top-right corner and back through the centre. The path and text rectangle
 * are shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class QuarterCircleShape extends RatioGeometry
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
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // The shape has no adjust values, so every index throws.
        throw new IndexOutOfBoundsException(Integer.toString(index));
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

        // dX and dY are offsets from the centre (w, h) at angle 13500000, computed with the cos
        // and sin helpers.
        float dX = cos(w, 13500000.0f);
        float dY = sin(h, 13500000.0f);

        int x1 = w;
        int y1 = h;

        // The text box's top-left is that offset point from the corner, and its bottom-right is
        // the corner (w, h).
        textRect.set((int) (dX + w), (int) (dY + h), x1, y1);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0.0f, h);
        // The arc starts at angle 10800000 (half of 21600000) and sweeps 5400000, a quarter turn,
        // to end at the top-right corner.
        pathBuilder.arcTo(w, h, 10800000.0f, 5400000.0f);
        pathBuilder.lineTo(w, h);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
