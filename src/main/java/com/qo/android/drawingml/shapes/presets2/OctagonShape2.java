/*
 * Builds an octagon by cutting an equal corner off each corner of the box, with the cut size set
 * by a single adjust value. buildPaths computes the cut from the shorter side, traces the eight
 * corner points clockwise, and shifts the path and text rectangle by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class OctagonShape2 extends RatioGeometry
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
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {

        // The default is in 100000ths of the shorter side; any other index throws.
        switch (index)
        {
            case 0:
                return 29289;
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

        float adj1 = adjustValues[0];

        // The upper bound of 50000 keeps c1 at most half the shorter side, so cuts on the same
        // side meet at most and cannot cross.
        adj1 = clampValue(0.0f, adj1, 50000);
        // For w=1000, h=600 and the default 29289: c1=175.73, x2=824.27, y2=424.27 and il=87.87.
        float c1 = min * adj1 / 100000.0f;
        float x2 = w - c1;
        float y2 = h - c1;
        float il = c1 / 2;

        // The text is inset by half a cut on each side. For the example, the truncating casts give
        // (87, 87, 912, 512).
        textRect.set((int) il, (int) il, (int) (w - il), (int) (h - il));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0.0f, c1);
        pathBuilder.lineTo(c1, 0.0f);
        pathBuilder.lineTo(x2, 0.0f);
        pathBuilder.lineTo(w, c1);
        pathBuilder.lineTo(w, y2);
        pathBuilder.lineTo(x2, h);
        pathBuilder.lineTo(c1, h);
        pathBuilder.lineTo(0.0f, y2);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
