/*
 * Builds a parallelogram that leans right, where one adjust value sets how far the top edge
 * shifts, in 100000ths of the shorter side. buildPaths derives the shift and a text inset fraction
 * from the same limited value. It then shifts the path and text rectangle by rect.left and
 * rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class SkewedParallelogramShape extends RatioGeometry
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
        // The default is 25000; any other index throws.
        switch (index)
        {
            case 0:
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

        // sw is the largest shift, in 100000ths of min, that fits the width. For w=400 and h=200,
        // min=200 and sw=200000.
        int sw = 100000 * w / min;
        int wd2 = w / 2;

        float adj1 = adjustValues[0];

        // With the default, x1=25000 and x2=50, so the top-left corner sits 50 in from the left
        // and the bottom-right corner 50 in from the right.
        float x1 = clampValue(0.0f, adj1, sw);
        float x2 = min * x1 / 100000.0f;
        // fraction of the size used as text inset
        float ratio = (x1 * 5.0f / sw + 1.0f) / 12.0f;
        float y1 = ratio * h;

        // For the example the text box is (25, 27, 345, 172): the left inset is wd2 * x1 / sw, and
        // the right inset is w * ratio.
        textRect.set((int) (wd2 * x1 / sw), (int) y1, (int) (w - w * ratio), (int) (h - y1));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0.0f, h);
        pathBuilder.lineTo(x2, 0.0f);
        pathBuilder.lineTo(w, 0.0f);
        pathBuilder.lineTo(w - x2, h);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
