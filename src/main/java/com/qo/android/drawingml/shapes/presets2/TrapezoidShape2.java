/*
 * Builds a trapezoid whose bottom edge spans the full width while the top edge is inset from each
 * side. Each inset comes from its own adjust value, in 100000ths of the shorter side. buildPaths
 * limits both values, derives a text box from them, and shifts the path and text rectangle by
 * rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class TrapezoidShape2 extends RatioGeometry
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
        // Both defaults are 25000; any other index throws.
        switch (index)
        {
            case 0:
                return 25000;
            case 1:
                return 25000;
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

        // sh is the inset limit relative to the width. Math.max(min, 1) keeps the divisor non-zero
        // when the width or height is 0. For w=600 and h=300, sh = 100000.
        int sh = 50000 * w / Math.max(min, 1);

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        int x3 = w / 3;
        int y3 = h / 3;

        // Each inset is limited separately, so the two top corners can sit at different distances
        // from their sides.
        float a1 = clampValue(0.0f, adj1, sh);
        float a2 = clampValue(0.0f, adj2, sh);
        // The text top follows the larger inset, so it clears the steeper side. For the example
        // with both at 25000, y1 = 100 * 0.25 = 25.
        float y1 = y3 * Math.max(a1, a2) / sh;

        // For the example, the text box is (50, 25, 550, 300), reaching the bottom edge.
        textRect.set((int) (x3 * a1 / sh), (int) y1, (int) (w - x3 * a2 / sh), h);
        textRect.offset(rect.left, rect.top);

        // The path goes bottom-left, top-left inset, top-right inset, then bottom-right. For the
        // example, the top corners are 75 in from each side.
        pathBuilder.moveTo(0.0f, h);
        pathBuilder.lineTo(min * a1 / 100000.0f, 0.0f);
        pathBuilder.lineTo(w - (min * a2 / 100000.0f), 0.0f);
        pathBuilder.lineTo(w, h);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
